/*
 * Result payload for a shared post card: author avatar, nick and id, text, tags, distance, praise
 * count, time, and images or a video.
 */
package com.zz.microanswer.core.message.bean;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class DynamicCardBean extends ResultBean<DynamicCardBean> {

    public String avatar;
    public String nick;
    public long userId;
    public ArrayList<ImageBean> shareImages;
    public ArrayList<String> tags;
    public String content;
    public String distance;
    public int praiseCount;
    public ShareVideo shareVideo;
    public long addTime;
    public String timeStr;
    public int type;

    /**
     * Each image comes as a small and a big link, with its width and height in imgW and imgH.
     */
    public static class ImageBean {
        public String smallImage;
        public String bigImage;
        public int imgW;
        public int imgH;
    }

    public static class ShareVideo{
        public String coverImg;
        public String videoUrl;
    }
}
