/*
 * Result type shared by getVideoList and searchVideo in VideoNetworkManager. list holds one page
 * of VideoBean entries, and totalPage is the page count returned with it.
 */
package com.zz.microanswer.core.message.video.bean;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

/**
 * 视频列表
 */

public class VideoListBean extends ResultBean<VideoListBean> {

    public ArrayList<VideoBean> list;
    public int totalPage;

    public static class VideoBean {
        public String vod_id;
        public String vod_name;
        public String vod_pic;
        public String vod_addtime;
        public String list_name;
    }

}
