/*
 * Parsed result of the movie detail request, with the text fields of one title and its
 * vod_play_list of entries, each carrying title, url and subVid. list_groupId names the chat group
 * that MovieDetailChildItemHolder opens when an entry is tapped.
 */
package com.zz.microanswer.core.message.video.detail;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

/**
 * 影片详情
 */

public class MovieDetailBean extends ResultBean<MovieDetailBean> {

    //是否显示更多内容
    public boolean isContentExpand = false;

    public String vod_id;
    public String vod_actor;
    public String vod_area;
    public String vod_addtime;
    public String vod_director;
    public String vod_pic;
    public String vod_name;
    public String vod_year;
    public String list_name;
    public String vod_language;
    public ArrayList<MovieChildItem> vod_play_list;
    public String list_groupId;
    public String vod_continu;
    public String vod_content;

    public static class MovieChildItem {
        public String title;
        public String url;
        public String subVid;
    }

}
