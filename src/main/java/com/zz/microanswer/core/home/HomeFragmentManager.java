/*
 * Builds and dispatches GET requests to the common API endpoint for the home and discover screens.
 * Each static method takes a fresh request from the NetworkManager singleton and sets the
 * endpoint, a tag, an action path through addAcParams and string query parameters. It then
 * attaches the caller's callback and the bean class the response is parsed into, and submits the
 * request with runTask. Results arrive only through the supplied callback: the methods return
 * nothing and keep no state. Coordinates go through String.valueOf, so a latitude of 30.5 is sent
 * as "30.5".
 */
package com.zz.microanswer.core.home;

import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.discover.bean.MiniGameListBean;
import com.zz.microanswer.core.discover.bean.TopicListBean;
import com.zz.microanswer.core.home.card.CardDataBean;
import com.zz.microanswer.core.home.card.CommendUserBean;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.GetRequest;

/**
 * Every method is static and builds its own request on each call, so nothing here needs an
 * instance.
 */
public class HomeFragmentManager {

    /**
     * 获取附近动态数据
     *
     * @param lat  :纬度信息
     * @param lng  :经度信息
     * @param page :分页
     */
    public static void getCardData(double lat, double lng, int page, NetResultCallback callback) {
        // TAG_GET_CARD_DATA is shared with getRecommendUsers, so anything keyed on the tag cannot tell
        // these two requests apart.
        final GetRequest above = (NetworkManager.getInstance().get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_CARD_DATA)
                .addAcParams("share/recommendShares")
                .addParam("uid", UserInfoManager.getInstance().getUid() + "")
                .addParam("lat", String.valueOf(lat))
                .addParam("lng", String.valueOf(lng))
                .addParam("page", String.valueOf(page))
                .callback(callback)
                .addResultClass(CardDataBean.class));

        // Submission happens only after the whole chain is built; the callback later receives a
        // CardDataBean.
        NetworkManager.getInstance().runTask(above);
    }

    /**
     * 上报自己的位置
     */
    public static void sendLocation(double lat, double lng, NetResultCallback callback) {
        // Sends the same uid, lat and lng as getCardData but no page, and parses the reply only as
        // the generic ResultBean.
        final GetRequest above = (NetworkManager.getInstance().get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_SEND_LOCATION)
                .addAcParams("micro/loginLocation")
                .addParam("uid", UserInfoManager.getInstance().getUid() + "")
                .addParam("lat", String.valueOf(lat))
                .addParam("lng", String.valueOf(lng))
                .callback(callback)
                .addResultClass(ResultBean.class));

        NetworkManager.getInstance().runTask(above);
    }

    /**
     * 获取话题列表
     */

    public static void getTopicList(NetResultCallback callback, int page) {
        // The topic list is paged only; no uid or coordinates are sent, and the reply is parsed
        // into TopicListBean.
        final GetRequest above =
                NetworkManager.getInstance().get()
                        .url(NetworkConfig.COMMAN_NET_API)
                        .tag(NetworkConfig.TAG_GET_TOPIC_LIST)
                        .addAcParams("topic/topicList")
                        .addParam("page", String.valueOf(page))
                        .callback(callback)
                        .addResultClass(TopicListBean.class);

        NetworkManager.getInstance().runTask(above);
    }

    /**
     * 获取推荐用户列表
     */
    public static void getRecommendUsers(NetResultCallback callback, double lat, double lng) {
        // Recommended users are requested by coordinates alone, with no uid or page, and parsed
        // into CommendUserBean.
        final GetRequest above =
                (NetworkManager.getInstance().get()
                        .url(NetworkConfig.COMMAN_NET_API)
                        .tag(NetworkConfig.TAG_GET_CARD_DATA)
                        .addAcParams("share/recommendUsers")
                        .addParam("lat", String.valueOf(lat))
                        .addParam("lng", String.valueOf(lng))
                        .callback(callback))
                        .addResultClass(CommendUserBean.class);

        NetworkManager.getInstance().runTask(above);
    }

    /**
     * The mini game list is paged and sent with the current uid; the reply is parsed into
     * MiniGameListBean.
     */
    public static void getMiniGameList(NetResultCallback callback, int page) {
        // TAG_GET_MINI_GAME_LIST. uid goes through String.valueOf here, which gives the same text as the
        // concatenation used above.
        final GetRequest above =
                NetworkManager.getInstance().get()
                        .url(NetworkConfig.COMMAN_NET_API)
                        .tag(NetworkConfig.TAG_GET_MINI_GAME_LIST)
                        .addAcParams("h5Game/gameList")
                        .addParam("page", String.valueOf(page))
                        .addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()))
                        .callback(callback)
                        .addResultClass(MiniGameListBean.class);

        NetworkManager.getInstance().runTask(above);
    }
}
