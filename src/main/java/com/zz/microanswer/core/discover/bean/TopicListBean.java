/*
 * List of topics, each with its cover, title, play count and a list of hotImages entries.
 */
package com.zz.microanswer.core.discover.bean;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

/**
 * 描述：话题列表实体
 */

public class TopicListBean extends ResultBean<TopicListBean> {
    /**
     * Has no initializer, so it stays null unless it is assigned; hotImages below behaves the same
     * way.
     */
    public ArrayList<TopicBean> topicList;

    public static class TopicBean {
        public int topicId;// 话题ID,
        public String smallImage;
        public String topicTitle;// (string, optional): 话题标题 ,
        public int playCount;// (integer, optional): 话题的播放量 ,
        public ArrayList<HotImage> hotImages;

        public static class HotImage {
            public int type;
            public String shareId;
            public String firstImage;// 封面图
        }

    }
}
