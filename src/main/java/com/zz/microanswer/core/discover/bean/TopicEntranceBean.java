package com.zz.microanswer.core.discover.bean;

import com.zz.microanswer.http.bean.ResultBean;

/**
 * 描述：发现页面，话题入口信息
 */

public class TopicEntranceBean extends ResultBean<TopicEntranceBean> {
    /**
     * topicId keeps the int default 0 unless the response sets it.
     */
    public int topicId; // 话题ID 如果有
    public String recmdImage; // (string, optional): 推荐图 ,
}
