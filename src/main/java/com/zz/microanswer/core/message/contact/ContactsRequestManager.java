/*
 * Builds and starts the contact-related GET requests. Each method takes a request from the
 * NetworkManager singleton, points it at COMMAN_NET_API, picks the endpoint through addAcParams,
 * and attaches a tag and a result class before handing it to runTask. The reply reaches the given
 * callback, where the tag tells the caller which request answered and the result class decides
 * what data object it gets. The methods return at once and keep no state.
 */
package com.zz.microanswer.core.message.contact;

import com.zz.microanswer.core.message.bean.BlackListBean;
import com.zz.microanswer.core.message.contact.attentionme.AttentionMeBean;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.GetRequest;

/**
 * 联系人Fragment的 http 请求
 */

public class ContactsRequestManager {



    /**
     * TAG_GET_USER_FRIEND identifies this request's response in onResult; the response is parsed into
     * FriendListBean.
     */
    public static void getUserFriend(NetResultCallback callback) {
        GetRequest getRequest = NetworkManager.getInstance().get();
        getRequest.url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_USER_FRIEND)
                .addAcParams("friend/friendList")
                .callback(callback).addResultClass(FriendListBean.class);
        // Nothing is awaited here; the friend list arrives later through the callback.
        NetworkManager.getInstance().runTask(getRequest);
    }


    /**
     * TAG_GET_APPLY_NUM marks the apply-count response, parsed into ApplyNumBean.
     */
    public static void getApplyNum(NetResultCallback callback) {
        GetRequest getRequest = NetworkManager.getInstance().get();
        getRequest.url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_APPLY_NUM)
                .addAcParams("friend/applyCount")
                .callback(callback).addResultClass(ApplyNumBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }



    /**
     * page is sent as a string parameter; TAG_GET_BLACK_LIST marks the response.
     */
    public static void getBlackList(NetResultCallback callback, int page) {
        GetRequest getRequest = NetworkManager.getInstance().get();
        getRequest.url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_BLACK_LIST)
                .addAcParams("friend/defriendList")
                .callback(callback)
                .addParam("page", page + "");

        // The result class is added after the chain ends, but it still reaches the same request
        // object before runTask, which is what matters.
        getRequest.addResultClass(BlackListBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }


    /**
     * TAG_GET_FOUCS_LIST must match the case in AttentionMeActivity.onResult and the tag cancelled on
     * refresh there.
     */
    public static void getAttentionMeData(NetResultCallback callback, int page) {
        GetRequest getRequest = NetworkManager.getInstance().get();
        getRequest.url(NetworkConfig.COMMAN_NET_API)
                .addAcParams("friend/focusOnMe")
                .addParam("page", page + "")
                .addResultClass(AttentionMeBean.class)
                .callback(callback)
                .tag(NetworkConfig.TAG_GET_FOUCS_LIST);
        // The page is whatever the caller passes: AttentionMeActivity raises it for each load-more
        // and resets it to 1 on refresh.
        NetworkManager.getInstance().runTask(getRequest);
    }
}
