/*
 * Holds one page of watch history parsed into a ResultBean: the page count and a list of entries,
 * each carrying its video, episode and group ids plus screen-only flags that the list adapter
 * toggles.
 */
package com.zz.microanswer.core.message.video.history;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

/**
 * 观影历史
 */

public class VideoHistoryBean extends ResultBean<VideoHistoryBean> {
    public int totalPage;
    public ArrayList<VideoHistoryItemBean> list;

    public static class VideoHistoryItemBean {
        public String addTime;
        public String list_groupId;
        public String list_name;
        public String vod_id;
        public String vod_pic;
        public String vod_name;
        public String subVid;
        public String sub_name;

        public String id;

        /**
         * UI state rather than server data: show reveals the row's select button and isSeleted
         * marks the row for deletion.
         */
        public boolean show = false;
        public boolean isSeleted = false;
        public boolean waitDelete = false;
    }
}
