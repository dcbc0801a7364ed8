/*
 * Holds one page of a group's movie list, with page and totalPage, and sends the GET request that
 * fetches it. Each GroupMovieBean has response fields plus wasSelected, showSelect and subVidIndex
 * for the UI. GroupPlayChildList is one episode with its own wasSelected.
 */
package com.zz.microanswer.core.message.movie;

import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.GetRequest;

import java.util.ArrayList;

public class GroupMovieListBean extends ResultBean<GroupMovieListBean> {
    public int page, totalPage;
    public ArrayList<GroupMovieBean> list;

    public static class GroupMovieBean {
        public String vid;
        public String name;
        public String coverImg;
        public String url;

        public int vod_isMovie = 1;
        public ArrayList<GroupPlayChildList> vod_play_list;

        /**
         * Written by the adapter and the row holders to track highlight and pop-up state.
         */
        public boolean wasSelected = false;
        public boolean showSelect = false;
        public int subVidIndex = 0;
    }

    public static class GroupPlayChildList {
        public String subVid;
        public String title;
        public String url;

        public boolean wasSelected = false;
    }

    /**
     * Registers the request under TAG_LOAD_MOVIE_LIST and has the result parsed as
     * GroupMovieListBean for resultCallback. The page goes out as a string, so 3 becomes "3", and
     * video_id is sent under the name vod_id.
     */
    public static void loadMovieList(NetResultCallback resultCallback, String groupId, int page, String groupType, String video_id) {
        GetRequest get = NetworkManager.getInstance().get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_LOAD_MOVIE_LIST)
                .addAcParams("video/groupVideoList")
                .addParam("groupId", groupId)
                .addParam("groupType", groupType)
                .addParam("page", String.valueOf(page))
                .addParam("vod_id", video_id)
                .callback(resultCallback)
                .addResultClass(GroupMovieListBean.class);

        NetworkManager.getInstance().runTask(get);
    }
}
