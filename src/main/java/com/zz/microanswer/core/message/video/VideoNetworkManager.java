/*
 * Static helpers that build and start GET requests for the video screens against
 * NetworkConfig.COMMAN_NET_API. Each call chains the same steps on a fresh request. It sets a tag
 * naming the request, an action path, the current user's uid and any extra parameters. It then
 * sets the caller's callback and the bean class the result is parsed into, and hands the request
 * to NetworkManager.runTask. The tag lets a callback that serves several requests tell their
 * results apart, as MovieDetailActivity.onResult does.
 */
package com.zz.microanswer.core.message.video;

import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.video.bean.HotSearchBean;
import com.zz.microanswer.core.message.video.bean.VideoCategoryListBean;
import com.zz.microanswer.core.message.video.bean.VideoListBean;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.GetRequest;

public class VideoNetworkManager {
    public static void getVideoCategoryList(NetResultCallback callback) {
        GetRequest getRequest = NetworkManager.getInstance().get().url(NetworkConfig.COMMAN_NET_API).tag(NetworkConfig.TAG_GET_VIDEO_CATEGORY_LIST).addAcParams("video/videoCategoryList").addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid())).callback(callback).addResultClass(VideoCategoryListBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    public static void getVideoList(NetResultCallback callback, String listId, int page) {
        // The int page is sent as text, for example page 2 as "2"; listId is passed through as
        // given, such as a list_id from VideoCategoryListBean.
        GetRequest getRequest = NetworkManager.getInstance().get().url(NetworkConfig.COMMAN_NET_API).tag(NetworkConfig.TAG_GET_VIDEO_LIST).addAcParams("video/videoList").addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid())).addParam("list_id", listId).addParam("page", String.valueOf(page)).callback(callback).addResultClass(VideoListBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    public static void getHotSearch(NetResultCallback callback) {
        GetRequest getRequest = NetworkManager.getInstance().get().url(NetworkConfig.COMMAN_NET_API).tag(NetworkConfig.TAG_GET_HOT_SEARCH).addAcParams("video/videoHotSearch").addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid())).callback(callback).addResultClass(HotSearchBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    public static void searchVideo(NetResultCallback callback, String keyword, int page) {
        // searchVideo parses into the same VideoListBean as getVideoList but has its own tag, so a
        // shared callback can still separate the two results.
        GetRequest getRequest = NetworkManager.getInstance().get().url(NetworkConfig.COMMAN_NET_API).tag(NetworkConfig.TAG_SEARCH_VIDEO).addAcParams("video/searchVideo").addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid())).addParam("keyword", keyword).addParam("page", String.valueOf(page)).callback(callback).addResultClass(VideoListBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }
}
