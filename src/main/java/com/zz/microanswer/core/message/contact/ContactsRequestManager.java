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
     * Tag 16385 identifies this request's response in onResult; the response is parsed into
     * FriendListBean.
     */
    public static void getUserFriend(NetResultCallback callback) {
        GetRequest getRequest = NetworkManager.getInstance().get();
        getRequest.url(NetworkConfig.COMMAN_NET_API)
                .tag(16385)
                .addAcParams("friend/friendList")
                .callback(callback).addResultClass(FriendListBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }


    /**
     * Tag 16390 marks the apply-count response, parsed into ApplyNumBean.
     */
    public static void getApplyNum(NetResultCallback callback) {
        GetRequest getRequest = NetworkManager.getInstance().get();
        getRequest.url(NetworkConfig.COMMAN_NET_API)
                .tag(16390)
                .addAcParams("friend/applyCount")
                .callback(callback).addResultClass(ApplyNumBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }



    /**
     * page is sent as a string parameter; tag 16391 marks the response.
     */
    public static void getBlackList(NetResultCallback callback, int page) {
        GetRequest getRequest = NetworkManager.getInstance().get();
        getRequest.url(NetworkConfig.COMMAN_NET_API)
                .tag(16391)
                .addAcParams("friend/defriendList")
                .callback(callback)
                .addParam("page", page + "");

        getRequest.addResultClass(BlackListBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }


    /**
     * Tag 16392 must match the case in AttentionMeActivity.onResult and the tag cancelled on
     * refresh there.
     */
    public static void getAttentionMeData(NetResultCallback callback, int page) {
        GetRequest getRequest = NetworkManager.getInstance().get();
        getRequest.url(NetworkConfig.COMMAN_NET_API)
                .addAcParams("friend/focusOnMe")
                .addParam("page", page + "")
                .addResultClass(AttentionMeBean.class)
                .callback(callback)
                .tag(16392);
        NetworkManager.getInstance().runTask(getRequest);
    }
}
