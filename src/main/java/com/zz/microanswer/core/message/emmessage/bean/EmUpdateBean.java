/*
 * Follows one outgoing chat-SDK message to its send outcome. registSendMsg keeps the message and
 * its stored chat row and attaches a status callback. Success saves the SDK's message id with a
 * success status, and failure saves 0 or -1. Both post this object on EventBus for subscribers to
 * read msgId and userChatDetailBean. Some error codes trigger extra work: a re-login, a notify
 * event or a group notice. The remaining private methods build and upload a JSON chat log for a
 * message.
 */
package com.zz.microanswer.core.message.emmessage.bean;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;
import com.zz.microanswer.Dy.common.ChatConfigs;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.emmessage.EmHelper;
import com.zz.microanswer.core.message.emmessage.receive.EmMessageManager;
import com.zz.microanswer.core.message.emmessage.send.EmGenerateHelper;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.bean.MsgNotifyBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EmUpdateBean {
    /**
     * Read back in onSuccess for the id the SDK assigned.
     */
    private EMMessage emMessage;

    public String msgId;
    public int msgStatus;
    public UserChatDetailBean userChatDetailBean = null;

    public static EmUpdateBean buid() {
        return new EmUpdateBean();
    }

    /**
     * Both fields set here are read by every callback and helper below, so this must be called
     * before any of them runs.
     */
    public void registSendMsg(EMMessage emMessage, UserChatDetailBean userChatDetailBean) {
        this.emMessage = emMessage;
        this.userChatDetailBean = userChatDetailBean;
        emMessage.setMessageStatusCallback(new EMCallBack() {
            public void onSuccess() {
                EmUpdateBean.this.sendSuccessful(EmUpdateBean.this.emMessage.getMsgId());
                // Emoji messages are also reported to the server with the group id and the emoji
                // path held in bigImg; the reply is ignored.
                if (EmUpdateBean.this.userChatDetailBean.getContentType().intValue() == ChatConfigs.TYPE_MSG_FACE) {
                    UserManager.sendChatEmoji(new NetResultCallback() {
                        public void onResult(ResultBean result) {
                        }
                        public void onFailure(int tag) {
                        }
                    }, EmUpdateBean.this.userChatDetailBean.getGroupId(), EmUpdateBean.this.userChatDetailBean.bigImg);
                }
            }

            public void onError(int code, String error) {
                // The failure status is stored and posted first, then the code picks any
                // follow-up.
                EmUpdateBean.this.sendFailed(code);
                switch (code) {
                    case 201:
                        // Code 201 logs in again with the stored uid and session id.
                        EmHelper.login(UserInfoManager.getInstance().getUid() + "", UserInfoManager.getInstance().getSid());
                        return;
                    case 202:
                        MsgNotifyBean msgNotifyBean = new MsgNotifyBean();
                        // Code 202 posts a MsgNotifyBean of type 292 for whoever handles it.
                        msgNotifyBean.type = 292;
                        EventBus.getDefault().post(msgNotifyBean);
                        return;
                    case 602:
                        // Code 602 sends a locally generated notice to this message's group.
                        EmMessageManager.getInstance().send(EmGenerateHelper.removeByGroup(EmUpdateBean.this.userChatDetailBean.getGroupId(), "你当前为未加入状态，如有需要请重新加入，加入群聊"));
                        return;
                    default:
                        return;
                }
            }

            public void onProgress(int progress, String status) {
            }
        });
    }

    private void sendFailed(int error) {
        this.msgId = this.userChatDetailBean.getMsgId();
        // Code 210 is recorded as status 0 and every other code as -1. notifyMsgStatus sets the
        // in-memory row and posts before the database is touched.
        if (error == 210) {
            this.msgStatus = 0;
            notifyMsgStatus(this.msgStatus);
        } else {
            this.msgStatus = -1;
            notifyMsgStatus(this.msgStatus);
        }
        // The stored row is looked up by the message time as a string and updated only if found.
        UserChatDetailBean updateBean = ChatDetailDaoHelper.getInstance().query(this.userChatDetailBean.getMsgTime() + "");
        if (updateBean != null) {
            updateBean.setMsgStatus(this.msgStatus);
            ChatDetailDaoHelper.getInstance().update(updateBean);
        }
    }

    public void sendSuccessful(String msgId) {
        // The row is written with MSG_STATUS_SUCCESS before notifyMsgStatus sets the in-memory
        // status to 0 and posts.
        this.userChatDetailBean.setMsgId(msgId);
        this.userChatDetailBean.setMsgStatus(ChatConfigs.MSG_STATUS_SUCCESS);
        ChatDetailDaoHelper.getInstance().update(this.userChatDetailBean);
        this.msgId = this.userChatDetailBean.getMsgId();
        notifyMsgStatus(0);
    }

    public void notifyMsgStatus(int status) {
        // Changes only the in-memory row; callers persist it themselves.
        this.userChatDetailBean.setMsgStatus(status);
        EventBus.getDefault().post(this);
    }

    @SuppressWarnings("unused")
    private void sendRecordChatLog(UserChatDetailBean userChatDetailBean) {
        // A JSONException leaves log null, and an unsupported type gives an empty string; either
        // way no request is sent.
        String log = null;
        try {
            log = generatedLog(userChatDetailBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(log)) {
            // The upload's result is ignored in both callbacks.
            NetworkManager.getInstance().runTask(NetworkManager.get().url(NetworkConfig.COMMAN_NET_API).tag(NetworkConfig.TAG_RECORD_CHAT_LOG).addAcParams("data/doRecordChatLog").addParam("chatLog", log).addResultClass(ResultBean.class).callback(new NetResultCallback() {
                public void onResult(ResultBean result) {
                }
                public void onFailure(int tag) {
                }
            }));
        }
    }

    private String generatedLog(UserChatDetailBean userChatDetailBean) throws JSONException {
        String contentTypeSt;
        // Six content types get a label; any other type returns an empty string and no JSON is
        // built.
        switch (userChatDetailBean.getContentType().intValue()) {
            case ChatConfigs.TYPE_MSG_TEXT:
                contentTypeSt = "txt";
                break;
            case ChatConfigs.TYPE_MSG_PICTURE:
                contentTypeSt = "img";
                break;
            case ChatConfigs.TYPE_MSG_AUDIO:
                contentTypeSt = "audio";
                break;
            case ChatConfigs.TYPE_MSG_MAP:
                contentTypeSt = "location";
                break;
            case ChatConfigs.TYPE_MSG_FACE:
                contentTypeSt = "emoji";
                break;
            case ChatConfigs.TYPE_MSG_VIDEO:
                contentTypeSt = "video";
                break;
            default:
                return "";
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("msg_id", userChatDetailBean.getMsgId());
        // An empty group id marks a one-to-one chat; otherwise it is a group chat.
        jsonObject.put("chat_type", TextUtils.isEmpty(userChatDetailBean.getGroupId()) ? "chat" : "groupchat");
        jsonObject.put("from", UserInfoManager.getInstance().getUid());
        jsonObject.put("to", userChatDetailBean.getTargetUserId());
        jsonObject.put("timestamp", userChatDetailBean.getMsgTime());
        jsonObject.put("shareId", userChatDetailBean.getShareId());
        jsonObject.put("shareUid", userChatDetailBean.getShareUid());
        jsonObject.put("contentType", contentTypeSt);
        return jsonObject.toString();
    }
}
