/*
 * Turns praise, commend-user and publish requests into message strings through DynamicGenerale and
 * hands them to checkMsgState. That method sends them through MsgManager when NetUtils reports a
 * network, and otherwise calls the optional OnNoNetworkListener. The singleton is created lazily
 * on the first getInstance call.
 */
package com.zz.microanswer.core.home.dynamicgenerale;

import com.zz.microanswer.Dy.message.MsgManager;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.utils.NetUtils;

public class DynamicManager {
    private static DynamicManager instance;

    public static DynamicManager getInstance() {
        if (instance == null) {
            synchronized (DynamicManager.class) {
                if (instance == null) {
                    instance = new DynamicManager();
                }
            }
        }
        return instance;
    }

    public void praise(OnNoNetworkListener noNetworkListener, String shareId, String targetUserId, int shareType) {
        String msg = DynamicGenerale.praiseMsg(shareId, targetUserId, shareType);
        checkMsgState(msg, noNetworkListener);
    }

    public void publish(String shareId) {
        String msg = DynamicGenerale.publish(shareId);
        // With a null listener, a publish made without network is dropped and nothing reports it.
        checkMsgState(msg, null);
    }

    public void praiseUser(OnNoNetworkListener noNetworkListener, String targetUserId, int shareType) {
        String msg = DynamicGenerale.praiseUSer(targetUserId, shareType);
        checkMsgState(msg, noNetworkListener);
    }

    private void checkMsgState(String msg, OnNoNetworkListener noNetworkListener) {
        // The message is already built when this check fails, and it is then discarded rather than
        // kept for later; the listener is the only signal.
        if (!NetUtils.checkNetWork(MaApplication.getGloablContext())) {
            if (noNetworkListener != null) {
                noNetworkListener.onNoNetwork();
            }
        } else {
            MsgManager.getInstance().sendMsgToServer(msg);
        }
    }

    public interface OnNoNetworkListener {
        void onNoNetwork();
    }
}
