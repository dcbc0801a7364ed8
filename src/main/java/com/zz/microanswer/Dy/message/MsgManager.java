/*
 * Acts as the app's single gateway to DyPushService. startServer starts and binds the service, and
 * the binder callback stores the service reference that sendMsgToServer writes through.
 * parseMsgType routes each incoming socket message by its "type" to handlers that post EventBus
 * events, update UserInfoManager and set SharedPreferences flags, and it returns an
 * acknowledgement string for the caller to send back. Logout takes two steps: stopService only
 * sends the logout message, and the unbind and stop happen in detailMsg once the server reports a
 * successful logout.
 */
package com.zz.microanswer.Dy.message;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.zz.microanswer.Dy.DyPushService;
import com.zz.microanswer.Dy.common.ChatConfigs;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.discover.bean.DiscoverMessageBean;
import com.zz.microanswer.core.home.dynamicgenerale.DynamicGenerale;
import com.zz.microanswer.core.message.bean.BothLikeBean;
import com.zz.microanswer.core.message.bean.NotifyAttentionBean;
import com.zz.microanswer.core.message.contact.attentionme.WhoAttentionMeNotify;
import com.zz.microanswer.core.user.bean.NotifyLikeMeBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.utils.GsonUtils;
import com.zz.microanswer.utils.SPUtils;
import com.zz.microanswer.utils.eventbus.Event;
import com.zz.microanswer.utils.eventbus.EventSource;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgManager {
    /**
     * volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile MsgManager instance;
    /**
     * Set in onServiceConnected and cleared on disconnect or successful logout; while it is null,
     * outgoing messages are dropped.
     */
    private DyPushService dyPushService;
    private int msgId = 0;
    /**
     * Outgoing messages of the cached types, keyed by their messageId; each stores the same
     * JSONObject that is sent.
     */
    private HashMap<String, JSONObject> msgCache = new HashMap<>();
    private ArrayList<String> failMsgCache = new ArrayList<>();
    private boolean isLogin = false;
    private boolean isResendFailMsg = false;
    private Intent serviceIntent;
    private ServiceConnection serviceConnection;

    public static MsgManager getInstance() {
        if (instance == null) {
            synchronized (MsgManager.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (instance == null)
                    instance = new MsgManager();
            }
        }

        return instance;
    }

    /**
     * Can be called again: it re-sends the start request and replaces any earlier binding with a
     * fresh connection.
     */
    public void startServer() {
        if (serviceIntent == null) {
            serviceIntent = new Intent(MaApplication.getGloablContext(), DyPushService.class);
        }

        DyPushService.startService(MaApplication.getGloablContext());

        // Unbinding the previous connection first keeps at most one ServiceConnection bound; the
        // field is then overwritten by the new one.
        if (serviceConnection != null) {
            MaApplication.getGloablContext().unbindService(serviceConnection);
        }

        MaApplication.getGloablContext().bindService(serviceIntent, serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast holds only while DyPushService runs in this process and returns its
                // MyBinder from onBind.
                DyPushService.MyBinder binder = (DyPushService.MyBinder) service;
                dyPushService = binder.getService();

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                dyPushService = null;
            }
        }, Service.BIND_AUTO_CREATE);
    }

    /**
     * Does not unbind or stop anything itself; that happens in detailMsg when the logout reply
     * arrives with result 0.
     */
    public void stopService() {
        sendMsgToServer(MsgGenerater.logoutMsg());
    }

    /**
     * 发送给服务器
     *
     * @param msg
     */
    public void sendMsgToServer(String msg) {
        // When the service is not bound, the message is silently discarded and nothing is queued.
        if (dyPushService != null) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                int type = jsonObject.optInt("type");
                // Type 7 is cached only when the raw text contains "messageId"; types 3 and 9 are
                // always cached, under an empty key if the field is missing.
                if (type == 3
                        || (type == 7 && msg.contains("messageId"))
                        || type == 9) {
                    msgCache.put(jsonObject.optString("messageId"), jsonObject);
                }

                // The cache holds a reference to this same object, so the cached copy also loses
                // msgTime.
                jsonObject.remove("msgTime");
                dyPushService.sendMessage(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public String getMsgId() {
        // Uid joined to the current millisecond, e.g. uid 42 at 1000 ms gives "42_1000"; two calls
        // in the same millisecond return the same id.
        return UserInfoManager.getInstance().getUid() + "_" + System.currentTimeMillis();
    }

    /**
     * 消息分发
     *
     * @return 需要回执给服务器的消息，没有则为 null
     */
    public String parseMsgType(String msg) {
        // Stays null for service notices, for unlisted types and when the text is not valid JSON.
        String facebackToServer = null;
        try {
            JSONObject msgJson = new JSONObject(msg);
            int type = msgJson.optInt("type");
            switch (type) {
                case MsgGenerater.TYPE_MSG_SAY:
                    // 新消息
                    BeanGenerater beanGenerater = new BeanGenerater();
                    // The chat message is parsed and stored before the acknowledgement is built
                    // from the same JSON.
                    beanGenerater.parseMsg(msgJson);
                    facebackToServer = MsgGenerater.clientToServiceMsg(msgJson);
                    break;
                case MsgGenerater.TYPE_MSG_SERVICE_NOTICE:
                    // Service replies get no acknowledgement.
                    detailMsg(msgJson);
                    break;
                case MsgGenerater.TYPE_MSG_PRAISE_NOTICE:
                    // 发现页-新消息提醒
                    int totalCount = msgJson.has("totalNum") ? msgJson.optInt("totalNum") : 0;
                    DiscoverMessageBean discoverMessageBean = new DiscoverMessageBean();
                    discoverMessageBean.count = totalCount;
                    discoverMessageBean.avatar = msgJson.optString("avatar");
                    discoverMessageBean.shareId = msgJson.optInt("shareId", 0);
                    discoverMessageBean.msgType = msgJson.optInt("msgType", 0);
                    // Posted sticky so a discover screen that registers later still receives the
                    // latest count.
                    EventBus.getDefault().postSticky(new Event("discover", EventSource.DISCOVER_COUNT_MESSAGE, discoverMessageBean));
                    facebackToServer = MsgGenerater.clientToServiceMsg(msgJson);
                    // 更新消息红点
                    SPUtils.putBooleanShareData("DynamicNotify", true);
                    break;
                case MsgGenerater.TYPE_MSG_SHARES_NOTICE:
                    EventBus.getDefault().post(new Event("discover", EventSource.DISCOVER_NEW_MESSAGE, true));
                    facebackToServer = MsgGenerater.clientToServiceMsg(msgJson);
                    break;
                case MsgGenerater.TYPE_MSG_CAN_ATTENTION_OTHERS:
                    facebackToServer = MsgGenerater.clientToServiceMsg(msgJson);
                    notifyUserCanAttentionOthers(msg);
                    break;
                case MsgGenerater.TYPE_MSG_WHO_ATTENTION_ME:
                    notifyWhoAttentionMe(msg);
                    facebackToServer = MsgGenerater.clientToServiceMsg(msgJson);
                    break;
                case MsgGenerater.TYPE_MSG_WHO_LOOK_ME:
                    notifyWhoLookMe(msg);
                    facebackToServer = MsgGenerater.clientToServiceMsg(msgJson);
                    break;
                case MsgGenerater.TYPE_MSG_WHO_LIKE_ME:
                    notifyWhoLikeMe(msg);
                    facebackToServer = MsgGenerater.clientToServiceMsg(msgJson);
                    break;
                case MsgGenerater.TYPE_MSG_VERITY_STATUS:
                    verifyMsg(msg);
                    facebackToServer = MsgGenerater.clientToServiceMsg(msgJson);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return facebackToServer;
    }

    /**
     * socket 返回信息的处理
     *
     * @param msgJson
     */
    private void detailMsg(JSONObject msgJson) {
        // 补充实名信息
        switch (msgJson.optInt("result")) {
            // A 1100 result first refreshes the verification state, and the message still goes
            // through the messageType switch below.
            case 1100:
                verifyError(msgJson);
                break;
        }

        switch (msgJson.optInt("messageType")) {
            // 登录
            case MsgGenerater.TYPE_MSG_LOGIN:
                if (msgJson.optInt("result") != 0) {
                }
                break;
            // 注销
            case MsgGenerater.TYPE_MSG_LOGIN_OUT:
                // On a successful logout, the connection is unbound and nulled so a later
                // startServer does not unbind it again, then the service is stopped; all of this
                // is skipped if the service was never bound.
                if (msgJson.optInt("result") == 0) {
                    isLogin = false;
                    if (dyPushService != null) {
                        if (serviceConnection != null) {
                            MaApplication.getGloablContext().unbindService(serviceConnection);
                            serviceConnection = null;
                        }
                        dyPushService = null;
                        DyPushService.stopService(MaApplication.getGloablContext());
                    }
                }
                break;
            case MsgGenerater.TYPE_MSG_SAY:
                if (msgJson.optInt("result") != 0) {
                    // A failed chat send turns into a local tip message in the conversation.
                    errorMsg(msgJson);
                }
                break;
            case DynamicGenerale.TYPE_MSG_PRAISE:
                // 点赞返回
                EventBus.getDefault().post(new Event("discover", EventSource.PRAISE, msgJson.optInt("shareId")));
                break;
            case DynamicGenerale.TYPE_MSG_COMMEND_USER:
                // 互相喜欢
                if (msgJson.optInt("result") == 0) {
                    // A successful mutual like also marks the user verified, with verifyAuth 1,
                    // both in memory and in preferences.
                    bothLike(msgJson);
                    UserInfoManager.getInstance().setVerifyAuth(1);
                    SPUtils.putIntShareData("key_user_verify", 1);
                }
                break;
        }
    }

    /**
     * 发送失败处理
     *
     * @param msgJson
     */
    private void errorMsg(JSONObject msgJson) {
        // Does nothing when the server gives no error text.
        if (!TextUtils.isEmpty(msgJson.optString("message"))) {
            String conversationId = msgJson.optString("conversationId");
            long targetId = 0;
            // conversationId is split on "-": segments 1 and 2 hold the two user ids and segment
            // 3, if present, the shareId; e.g. "c-5-9-77" with own uid 5 gives target 9 and share
            // 77.
            String[] ids = conversationId.split("-");
            for (int i = 1; i < 3; i++) {
                // Fewer than three segments, or a non-numeric id, throws at this point, and
                // nothing here catches it.
                long id = Long.valueOf(ids[i]);
                // If both ids equal the own uid, targetId stays 0.
                if (id != UserInfoManager.getInstance().getUid()) {
                    targetId = Long.valueOf(ids[i]);
                    break;
                }
            }

            long shareId = 0;
            if (ids.length > 3)
                shareId = Long.valueOf(ids[3]);

            UserChatDetailBean tipBean = new UserChatDetailBean();
            tipBean.setTargetUserId(targetId);
            tipBean.setContent(msgJson.optString("message"));
            tipBean.setContentType(14);
            tipBean.setWhoSend(0);
            tipBean.setMsgStatus(ChatConfigs.MSG_STATUS_SUCCESS);
            tipBean.setConversationId(conversationId);
            tipBean.setShareId(shareId);
            tipBean.setMsgTime(System.currentTimeMillis());
            // The tip goes out on the EventBus as a chat row with status success and whoSend 0.
            EventBus.getDefault().post(tipBean);
        }
    }

    /**
     * 可关注他人-通知
     *
     * @param msgjson
     */
    private void notifyUserCanAttentionOthers(String msgjson) {
        // A payload that Gson cannot map gives null and no event.
        NotifyAttentionBean attentionBean = GsonUtils.getInstance().fromBean(msgjson, NotifyAttentionBean.class);
        if (attentionBean != null) {
            EventBus.getDefault().post(attentionBean);
        }
    }

    /**
     * 谁关注了我-通知
     *
     * @param msjson
     */
    private void notifyWhoAttentionMe(String msjson) {
        WhoAttentionMeNotify notify = GsonUtils.getInstance().fromBean(msjson, WhoAttentionMeNotify.class);
        if (notify != null) {
            // show is forced to true before posting; the preference flag below is set even when
            // parsing fails.
            notify.show = true;
            EventBus.getDefault().post(notify);
        }

        SPUtils.putBooleanShareData("WhoAttentionMeNotify", true);
    }

    /**
     * 实名认证错误
     *
     * @param msgjson
     */
    private void verifyError(JSONObject msgjson) {
        // Missing fields are read as 0 by optInt and stored as 0 in both UserInfoManager and
        // preferences.
        UserInfoManager.getInstance().setVerityStatus(msgjson.optInt("verifyStatus"));
        UserInfoManager.getInstance().setVerifyAuth(msgjson.optInt("verifyAuth"));

        SPUtils.putIntShareData("key_user_verify", msgjson.optInt("verifyAuth"));
        SPUtils.putIntShareData("key_user_verify_status", msgjson.optInt("verifyStatus"));
    }

    /**
     * 谁喜欢了我
     *
     * @param msgjson
     */
    private void notifyWhoLikeMe(String msgjson) {
        // The message body is ignored; only the flag and the red-dot events are raised.
        EventBus.getDefault().post(new NotifyLikeMeBean(true));
        SPUtils.putBooleanShareData("NotifyLikeMe", true);

        // 更新红点
        EventBus.getDefault().post(new Event("user", EventSource.USER_NOTIFY_SHOW, true));
    }

    /**
     * 谁看过我
     *
     * @param msg
     */
    private void notifyWhoLookMe(String msg) {
        // 更新红点
        EventBus.getDefault().post(new Event("user", EventSource.USER_NOTIFY_SHOW, true));
        SPUtils.putBooleanShareData("UserNewFunction", true);
    }

    /**
     * 实名认证
     *
     * @param msgjson
     */
    private void verifyMsg(String msgjson) {
        try {
            // Verification status messages carry the same verifyStatus and verifyAuth fields that
            // the 1100 error path reads.
            verifyError(new JSONObject(msgjson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void bothLike(JSONObject msgJson) {
        BothLikeBean bothLikeBean = GsonUtils.getInstance().fromBean(msgJson.toString(), BothLikeBean.class);
        // Only a bothLike value of 1 is posted; other replies are dropped.
        if (bothLikeBean != null && bothLikeBean.bothLike == 1)
            EventBus.getDefault().post(bothLikeBean);
    }
}
