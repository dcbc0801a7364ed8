/*
 * Response holding recommendUsers; each item pairs author fields and counters with one nested
 * ShareBean post and some state kept only on the client.
 */
package com.zz.microanswer.core.discover.bean;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

/**
 * 描述：推荐关注Bean
 */

public class RecommendShareBean extends ResultBean<RecommendShareBean> {
    public ArrayList<RecommendBean> recommendUsers;

    public static class RecommendBean {
        public String avatar;
        public String nick;
        public String userId;
        public int focusStatus; // 关注状态
        public int isPraise;//用户是否对该作者动态点赞了,1赞，0不赞
        public int isRecmd;// 是否官方推荐, 1 是官方推荐, 0不是
        public String distance;
        /**
         * Initialized to an empty list, so an item built without tags reads as empty rather than
         * null.
         */
        public ArrayList<String> tags = new ArrayList<>();
        public int commentCount;
        public int praiseCount;// 点赞次数
        public int playCount; // 播放次数
        public ShareBean share;
        public int topicId; // 所属话题id，为0 时,代表无话题,
        public String topicTitle; // 所属话题名称
        public int fromType; // 动态来自哪里 1推荐页 3 话题页 5 个人页


        /**============================ 不需要服务器返回的 ==========================*/
        public boolean isSendIgnoreMsg = false; // 是否已经发送了忽略消息
        public boolean isClickToPause = false; // 是否已经手动触发了暂停状态
        /**
         * Defaults to 0; like retryCount and the two flags above, it keeps its default until
         * client code sets it.
         */
        public long sendTime = 0; // 发送的时间
        public int retryCount = 0; // 已经重试的次数

    }

    /**
     * Post payload nested in each recommended item, holding video fields (videoUrl, coverImg) next
     * to image fields (shareImages, imgW, imgH, totalImg).
     */
    public static class ShareBean {
        public String videoUrl;// 视频资源地址,
        public int type; // 内容类型
        public ArrayList<String> shareImages;
        public long addTime;
        public String shareId;
        public String timeStr;
        public String content;
        public String coverImg;// (string, optional): 视频封面 ,
        public int imgW;// 图片宽,
        public int imgH;// 图片高,
        public int totalImg;
    }
}
