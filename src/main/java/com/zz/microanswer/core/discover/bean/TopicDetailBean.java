package com.zz.microanswer.core.discover.bean;

import com.zz.microanswer.http.bean.ResultBean;

/**
 * 描述：指定话题详情实体
 */
public class TopicDetailBean extends ResultBean<TopicDetailBean> {
    public int topicId;// 话题ID,
    public String smallImage;
    public String topicTitle;// (string, optional): 话题标题 ,
    public String desc;// (string, optional): 话题描述 ,
    public String timeStr;// (string, optional): 事件描述 ,
    /**
     * shareCount is a String, unlike the int counts in other beans, so parse it before doing
     * arithmetic.
     */
    public String shareCount;// (string, optional): 流量 ,
    public int isend;// (integer, optional): 当天话题还是往期话题, 1往期 0当天
}
