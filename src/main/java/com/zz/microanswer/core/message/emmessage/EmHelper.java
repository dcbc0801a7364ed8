package com.zz.microanswer.core.message.emmessage;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMCursorResult;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.zz.microanswer.Dy.common.ChatConfigs;
import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.bean.MsgRevokeBean;
import com.zz.microanswer.core.message.emmessage.bean.EmConnectionStatus;
import com.zz.microanswer.core.message.emmessage.bean.EmUpdateBean;
import com.zz.microanswer.core.message.emmessage.bean.GroupInfoUpdateBean;
import com.zz.microanswer.core.message.emmessage.group.GroupManager;
import com.zz.microanswer.core.message.emmessage.receive.EmMessageManager;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's side of the instant-messaging SDK: logging in and out (uid and sid), sending each kind
 * of chat message in the form EmMessageParser reads on the other side, and the groups. Incoming
 * messages go to EmMessageManager, group events to GroupManager.
 * <p>
 * Every message carries the sender's "nick" and "avatar" and the chat's "shareId" and
 * "shareUid". Faces, places, games and the like are text (or file) messages with a "chatInfo"
 * attribute: {"contentType": ..., "contentInfo": {...}}; grants and revokes are command messages.
 */
public class EmHelper {

    /**
     * Set while the user changes the password, until the login with the new sid has gone through.
     */
    public static boolean changePassword = false;

    private static boolean listening = false;

    public static void login(String uid, String sid) {
        addListeners();
        EMClient.getInstance().login(uid, sid, new EMCallBack() {
            @Override
            public void onSuccess() {
                changePassword = false;
                EmMessageManager.getInstance().isConnected(true);
                EventBus.getDefault().post(new EmConnectionStatus(true));
                // messages written while logged out go now
                EmMessageManager.getInstance().sendMsgAgain();
                loadJoinedGroups();
            }

            @Override
            public void onError(int code, String error) {
                EmMessageManager.getInstance().isConnected(false);
                EventBus.getDefault().post(new EmConnectionStatus(false));
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    public static void logout(boolean unbindToken) {
        EmMessageManager.getInstance().isConnected(false);
        EMClient.getInstance().logout(unbindToken);
    }

    /**
     * The message and group listeners are added once for the life of the process.
     */
    private static synchronized void addListeners() {
        if (listening) {
            return;
        }
        listening = true;
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                EmMessageManager.receiver(messages);
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                EmMessageManager.receiver(messages);
            }
        });
        GroupManager.getInstance().registGroupListener();
    }

    /**
     * Stores the groups the user is in that have no local row yet.
     */
    private static void loadJoinedGroups() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new GroupInfoUpdateBean().parseGroupInfo(EMClient.getInstance().groupManager().getJoinedGroupsFromServer());
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sends a message built by EmGenerateHelper by its content type. Local notices (group joins,
     * leaves, removals, report replies and such) are not sent. While the SDK is not connected the
     * message waits in EmMessageManager for the next login.
     */
    public static void send(UserChatDetailBean bean) throws JSONException {
        switch (bean.getContentType()) {
            case ChatConfigs.TYPE_MSG_TEXT:
            case ChatConfigs.TYPE_MSG_PICTURE:
            case ChatConfigs.TYPE_MSG_AUDIO:
            case ChatConfigs.TYPE_MSG_MAP:
            case ChatConfigs.TYPE_MSG_FACE:
            case ChatConfigs.TYPE_MSG_MEETING:
            case ChatConfigs.TYPE_MSG_VIDEO:
            case ChatConfigs.TYPE_MSG_GAME:
                if (!EmMessageManager.getInstance().getConnectionStatus()) {
                    EmMessageManager.getInstance().saveFailedMsg(bean);
                    return;
                }
                break;
            default:
                return;
        }
        switch (bean.getContentType()) {
            case ChatConfigs.TYPE_MSG_TEXT:
                sendTextMessage(bean);
                break;
            case ChatConfigs.TYPE_MSG_PICTURE:
                sendImageMessage(bean, true);
                break;
            case ChatConfigs.TYPE_MSG_AUDIO:
                sendVoiceMessage(bean);
                break;
            case ChatConfigs.TYPE_MSG_MAP:
                sendLocationMessage(bean);
                break;
            case ChatConfigs.TYPE_MSG_FACE:
                // A face from the gallery is uploaded first by its chat row, which then sends it.
                if (!bean.upload) {
                    sendEmojiMessage(bean);
                }
                break;
            case ChatConfigs.TYPE_MSG_MEETING:
                sendMeetingMessage(bean);
                break;
            case ChatConfigs.TYPE_MSG_VIDEO:
                sendVideoMessage(bean);
                break;
            case ChatConfigs.TYPE_MSG_GAME:
                sendGameMessage(bean);
                break;
        }
    }

    public static void sendTextMessage(UserChatDetailBean bean) throws JSONException {
        EMMessage message = prepare(EMMessage.createTxtSendMessage(bean.getContent(), to(bean)), bean);
        String atList = ChatManager.getInstance().getAtUserArray(bean.getContent());
        if (!TextUtils.isEmpty(atList)) {
            message.setAttribute("em_at_list", atList);
        }
        sendWithState(message, bean);
    }

    /**
     * bigImg is the picture's local path.
     */
    public static void sendImageMessage(UserChatDetailBean bean, boolean sendOriginalImage) throws JSONException {
        EMMessage message = prepare(EMMessage.createImageSendMessage(bean.bigImg, sendOriginalImage, to(bean)), bean);
        sendWithState(message, bean);
    }

    /**
     * The content is the recording's path; audioTime its length in seconds.
     */
    public static void sendVoiceMessage(UserChatDetailBean bean) throws JSONException {
        int seconds = bean.getAudioTime() != null ? bean.getAudioTime() : 0;
        EMMessage message = prepare(EMMessage.createVoiceSendMessage(bean.getContent(), seconds, to(bean)), bean);
        sendWithState(message, bean);
    }

    public static void sendVideoMessage(UserChatDetailBean bean) throws JSONException {
        EMMessage message = prepare(EMMessage.createVideoSendMessage(bean.videoPath, bean.thumbPath, bean.videoTime, to(bean)), bean);
        sendWithState(message, bean);
    }

    /**
     * The map snapshot (bigImg) goes as a file; the place in chatInfo.
     */
    public static void sendLocationMessage(UserChatDetailBean bean) throws JSONException {
        JSONObject contentInfo = new JSONObject();
        contentInfo.put("lat", bean.lat);
        contentInfo.put("lng", bean.lng);
        contentInfo.put("address", bean.mapName);
        EMMessage message = prepare(EMMessage.createFileSendMessage(bean.bigImg, to(bean)), bean);
        message.setAttribute("chatInfo", chatInfo("location", contentInfo));
        sendWithState(message, bean);
    }

    /**
     * bigImg is the face's url, mapName its name.
     */
    public static void sendEmojiMessage(UserChatDetailBean bean) throws JSONException {
        JSONObject size = new JSONObject();
        size.put("width", bean.imgWidth);
        size.put("height", bean.imgHeight);
        JSONObject contentInfo = new JSONObject();
        contentInfo.put("url", bean.bigImg);
        contentInfo.put("desc", bean.mapName);
        contentInfo.put("size", size);
        EMMessage message = prepare(EMMessage.createTxtSendMessage("[表情]", to(bean)), bean);
        message.setAttribute("chatInfo", chatInfo("emoji", contentInfo));
        sendWithState(message, bean);
    }

    /**
     * The content is the game's JSON.
     */
    public static void sendGameMessage(UserChatDetailBean bean) throws JSONException {
        JSONObject contentInfo = new JSONObject(bean.getContent());
        EMMessage message = prepare(EMMessage.createTxtSendMessage("[链接]" + contentInfo.optString("title"), to(bean)), bean);
        message.setAttribute("chatInfo", chatInfo("h5game", contentInfo));
        sendWithState(message, bean);
    }

    private static void sendMeetingMessage(UserChatDetailBean bean) throws JSONException {
        EMMessage message = prepare(EMMessage.createTxtSendMessage(bean.getContent(), to(bean)), bean);
        message.setAttribute("chatInfo", chatInfo("meeting", new JSONObject()));
        sendWithState(message, bean);
    }

    /**
     * Asks for (grant1) or answers (grant2 refuses, grant3 agrees) a grant, to the user uid.
     */
    public static void sendGrantMessage(String uid, String grantType) throws JSONException {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.addBody(new EMCmdMessageBody("grant"));
        message.setTo(uid);
        addSender(message);
        JSONObject contentInfo = new JSONObject();
        contentInfo.put("grantType", grantType);
        message.setAttribute("chatInfo", chatInfo("grant", contentInfo));
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    public static void sendGrantMessage(UserChatDetailBean bean, String grantType) throws JSONException {
        sendGrantMessage(String.valueOf(bean.getTargetUserId()), grantType);
    }

    /**
     * The report goes to the report account as plain text; it is kept only in the local chat.
     */
    public static void sendReport(UserChatDetailBean bean) throws JSONException {
        EMMessage message = prepare(EMMessage.createTxtSendMessage(bean.getContent(), to(bean)), bean);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /**
     * Asks the other side to take back the message with bean's id; the result is posted as a
     * MsgRevokeBean.
     */
    public static void sendRevokeMsg(UserChatDetailBean bean) throws JSONException {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.addBody(new EMCmdMessageBody("revoke_flag"));
        message.setTo(to(bean));
        prepare(message, bean);
        message.setAttribute("msg_id", bean.getMsgId());
        MsgRevokeBean revokeBean = new MsgRevokeBean(message);
        revokeBean.msgId = bean.getMsgId();
        revokeBean.nick = bean.getNick();
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /* ---------- groups ---------- */

    public static EMGroup getGroup(String groupId) {
        return EMClient.getInstance().groupManager().getGroup(groupId);
    }

    /**
     * The group's details from the server; the SDK's group always holds its members, so
     * fetchMembers asks for nothing more.
     */
    public static void getGroupFromServer(String groupId, boolean fetchMembers, EMValueCallBack<EMGroup> callBack) {
        EMClient.getInstance().groupManager().asyncGetGroupFromServer(groupId, callBack);
    }

    /**
     * A page of members; cursor "" for the first page, then the cursor of the last result.
     */
    public static void fetchGroupMembers(String groupId, String cursor, int pageSize, EMValueCallBack<EMCursorResult<String>> callBack) {
        EMClient.getInstance().groupManager().asyncFetchGroupMembers(groupId, cursor, pageSize, callBack);
    }

    /**
     * noPush true: the groups send no push notice (do not disturb).
     */
    public static void updatePushService(final List<String> groupIds, final boolean noPush) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().pushManager().updatePushServiceForGroup(groupIds, noPush);
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static void joinGroup(String groupId, EMCallBack callBack) {
        EMClient.getInstance().groupManager().asyncJoinGroup(groupId, callBack);
    }

    public static void leaveGroup(String groupId, EMCallBack callBack) {
        EMClient.getInstance().groupManager().asyncLeaveGroup(groupId, callBack);
    }

    /* ---------- building ---------- */

    /**
     * A group message goes to the group, any other to the target user.
     */
    private static String to(UserChatDetailBean bean) {
        return TextUtils.isEmpty(bean.getGroupId()) ? String.valueOf(bean.getTargetUserId()) : bean.getGroupId();
    }

    private static EMMessage prepare(EMMessage message, UserChatDetailBean bean) {
        if (!TextUtils.isEmpty(bean.getGroupId())) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        addSender(message);
        message.setAttribute("shareId", bean.getShareId() != null ? bean.getShareId() : 0L);
        message.setAttribute("shareUid", bean.getShareUid() != null ? bean.getShareUid() : 0L);
        return message;
    }

    private static void addSender(EMMessage message) {
        UserInforBean me = UserInfoManager.getInstance().getUserInforBean();
        if (me != null && me.basicInfo != null) {
            message.setAttribute("nick", me.basicInfo.nick != null ? me.basicInfo.nick : "");
            message.setAttribute("avatar", me.basicInfo.avatar != null ? me.basicInfo.avatar : "");
        }
    }

    private static JSONObject chatInfo(String contentType, JSONObject contentInfo) throws JSONException {
        JSONObject chatInfo = new JSONObject();
        chatInfo.put("contentType", contentType);
        chatInfo.put("contentInfo", contentInfo);
        return chatInfo;
    }

    /**
     * The row and the chat screen follow the send: 0 sent, -1 failed (EmUpdateBean).
     */
    private static void sendWithState(EMMessage message, UserChatDetailBean bean) {
        EmUpdateBean.buid().registSendMsg(message, bean);
        EMClient.getInstance().chatManager().sendMessage(message);
    }
}
