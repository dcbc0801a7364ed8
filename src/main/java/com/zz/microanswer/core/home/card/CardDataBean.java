/*
 * Describes a response that carries a list of recommended users. Each user has profile fields,
 * praise and play counts, a topic, tags, a follow status and one share. The share holds a video
 * url or a list of images, along with its time and image size.
 */
package com.zz.microanswer.core.home.card;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class CardDataBean extends ResultBean<CardDataBean> {

    public ArrayList<CardDataItem> recommendUsers = new ArrayList<>();

    public static class CardDataItem{

        public String userId;
        public String avatar;
        public String verifyAvatar;
        public String nick;
        public String praiseCount;
        public String playCount;
        public int isPraise;
        public String signature;
        public String distance;
        public int topicId;
        public String topicTitle;
        //关注的状态 1关注 0未关注
        public int focusStatus;

        public HomeShare share;

        public ArrayList<String> tags = new ArrayList<>();
    }

    public static class HomeShare{
        public String shareId;
        //分享的时间字符串
        public String timeStr;
        //分享的时间戳
        public long addTime;
        public String content;
        public String coverImg;
        //视频地址
        public String videoUrl;
        public int type;
        //分享的照片
        public ArrayList<String> shareImages = new ArrayList<>();

        public int totalImg;

        /**
         * Package-private, so only code in this package can read the image size.
         */
        int imgW;
        int imgH;
    }
}
