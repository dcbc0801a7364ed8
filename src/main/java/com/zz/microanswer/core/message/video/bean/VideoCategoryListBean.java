/*
 * Result type that VideoNetworkManager.getVideoCategoryList parses into. Each VideoCategoryBean
 * pairs a list_name with the list_id that getVideoList takes as listId.
 */
package com.zz.microanswer.core.message.video.bean;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

/**
 * 视频分类列表
 */

public class VideoCategoryListBean extends ResultBean<VideoCategoryListBean> {
    public ArrayList<VideoCategoryBean> list;

    public static class VideoCategoryBean {
        public String list_name;
        public String list_id;
    }
}
