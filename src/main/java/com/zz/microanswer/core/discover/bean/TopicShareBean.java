/*
 * Posts under one topic, each a ShareBean with author, cover, video and image fields.
 */
package com.zz.microanswer.core.discover.bean;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

/**
 * 描述：话题下的分享列表
 */

public class TopicShareBean extends ResultBean<TopicShareBean> {
    /**
     * Starts empty, so it can be iterated without a null check when nothing is assigned.
     */
    public ArrayList<ShareBean> shareLists = new ArrayList<>();

    public static class ShareBean {
        public String userId;
        /**
         * This is an int here, while the other share beans in this package hold shareId as a
         * String.
         */
        public int shareId;
        public String avatar;
        public String content;// 视频描述
        public String coverImg;// (string, optional): 视频封面 ,
        public String videoUrl;// 视频资源地址,
        public int imgW;// 图片宽,
        public int imgH;// 图片高,
        public String nick;
        public int type; // 内容类型
        public int totalImg; // 图片总数,
        public int isOfficial; // 是否官方用户,1是 0不是,
    }
}
