/*
 * Builds a local report conversation keyed by one fixed target id. report() finds or creates that
 * conversation's chat-list row and posts it on the EventBus. It then sends one outgoing report
 * message through EmHelper and stores three local reply messages in the chat detail table. The
 * four message factories differ only in content and whoSend; they share the target id, nick,
 * avatar, text content type and success status, and each stamps its own build time.
 */
package com.zz.microanswer.core.message.report;

import com.zz.microanswer.Dy.common.ChatConfigs;
import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.core.message.emmessage.EmHelper;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class ReportHelper {

    /**
     * Shared by createChat and every message factory, so the row and all messages belong to one
     * conversation; the field is static and not final.
     */
    private static long targetId = 753L;

    public static ChatListBean report(String userNick, long reportId, String targetName, String typeName) {
        // A null result means no conversation row exists yet for the target id, which sends
        // control to createChat.
        ChatListBean toUser = ChatUserListDaoHelper.getInstance().query(targetId);
        if (toUser == null) {
            toUser = ReportHelper.createChat();
            ChatUserListDaoHelper.getInstance().insert(toUser);
            // Re-queried after insert so toUser is the object the DAO returns, not the locally
            // built one.
            toUser = ChatUserListDaoHelper.getInstance().query(targetId);
            // Set only on the in-memory object after the insert; this branch writes no update, so
            // only the posted object carries msgState 1.
            toUser.msgState = 1;
        } else {
            // An existing row gets the current time and msgState 2, and both are written back with
            // update.
            toUser.setLastTime(System.currentTimeMillis());
            toUser.msgState = 2;
            ChatUserListDaoHelper.getInstance().update(toUser);
        }
        // Subscribers receive the ChatListBean itself, before any message is sent or stored.
        EventBus.getDefault().post(toUser);

        UserChatDetailBean chatDetailBean = ReportHelper.sendMsg(targetName, typeName);
        try {
            // Replaces the text sendMsg set and adds the report id in brackets, e.g. targetName
            // "Tom", reportId 42 gives the line "Tom(42)".
            String reportContent = "该用户发起了举报\n举报对象为：" +
                    targetName + "(" + reportId + ")" + "\n举报类型为：" +
                    typeName;
            chatDetailBean.setContent(reportContent);
            // Only this outgoing bean is handed to EmHelper and it is not inserted locally here; a
            // JSONException is printed and the local inserts below still run.
            EmHelper.sendReport(chatDetailBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Carries the reporter's nick and the target name but not the report id.
        UserChatDetailBean chatDetailBean1 = ReportHelper.reportReceivedMsg(userNick, targetName, typeName);
        ChatDetailDaoHelper.getInstance().insert(chatDetailBean1);
        // Insert order is reportReceivedMsg, screenshotHintMsg, serviceComingMsg. Each stamps its own currentTimeMillis when built, so
        // building in this order keeps msgTime non-decreasing.
        UserChatDetailBean chatDetailBean3 = ReportHelper.screenshotHintMsg();
        ChatDetailDaoHelper.getInstance().insert(chatDetailBean3);
        UserChatDetailBean chatDetailBean2 = ReportHelper.serviceComingMsg();
        ChatDetailDaoHelper.getInstance().insert(chatDetailBean2);
        // Returns the same row object that was posted on the EventBus.
        return toUser;
    }

    /**
     * Builds, but does not store, the chat-list row for the fixed target with share fields and
     * counters zeroed.
     */
    public static ChatListBean createChat() {
        ChatListBean user = new ChatListBean();
        user.setAvatar("http://images.example/album/753/thumb/808c1deff739efe42185082300bc6845.png");
        user.setNick("举报通知");
        user.setTargetUserId(targetId);
        user.setDynamic("");
        user.setDynamicTime(0L);
        user.setShareId(0L);
        user.setShareUid(0L);
        user.setChatNum(0);
        // Same text as serviceComingMsg, the last message report() inserts.
        user.setLastContent("客服君正在快马加鞭飞奔而来...");
        user.setLastTime(System.currentTimeMillis());
        user.setUnReadCount(0);
        user.setType(1);
        // Called last and passed the bean, so every field set above is already in place.
        user.setConversationId(ChatManager.getInstance().generateConversationId(user));
        return user;
    }

    /**
     * Local reply with whoSend 2, like serviceComingMsg and screenshotHintMsg; sendMsg uses 1 and is the only bean handed
     * to EmHelper.
     */
    public static UserChatDetailBean reportReceivedMsg(String userNick, String targetName, String typeName) {
        UserChatDetailBean chatDetailBean = new UserChatDetailBean();
        chatDetailBean.setTargetUserId(targetId);
        chatDetailBean.setContentType(ChatConfigs.TYPE_MSG_TEXT);
        // E.g. nick "Ann", target "Tom", type "Spam" gives a greeting to Ann followed by two lines
        // naming Tom and Spam.
        String content = "亲爱的" + userNick + "，客服已收到你的举报消息。\n举报对象为：" + targetName + "\n举报类型为：" + typeName;
        chatDetailBean.setContent(content);
        chatDetailBean.setWhoSend(2);
        chatDetailBean.setMsgStatus(ChatConfigs.MSG_STATUS_SUCCESS);
        chatDetailBean.setShareId(0L);
        chatDetailBean.setShareUid(0L);
        chatDetailBean.setMsgTime(System.currentTimeMillis());
        chatDetailBean.setNick("举报通知");
        chatDetailBean.setAvatar("http://images.example/album/753/thumb/808c1deff739efe42185082300bc6845.png");
        return chatDetailBean;
    }

    /**
     * Local whoSend 2 reply with fixed text; report() inserts it last.
     */
    public static UserChatDetailBean serviceComingMsg() {
        UserChatDetailBean chatDetailBean2 = new UserChatDetailBean();
        chatDetailBean2.setTargetUserId(targetId);
        chatDetailBean2.setContentType(ChatConfigs.TYPE_MSG_TEXT);
        String content2 = "客服君正在快马加鞭飞奔而来...";
        chatDetailBean2.setContent(content2);
        chatDetailBean2.setWhoSend(2);
        chatDetailBean2.setMsgStatus(ChatConfigs.MSG_STATUS_SUCCESS);
        chatDetailBean2.setShareId(0L);
        chatDetailBean2.setShareUid(0L);
        chatDetailBean2.setMsgTime(System.currentTimeMillis());
        chatDetailBean2.setNick("举报通知");
        chatDetailBean2.setAvatar("http://images.example/album/753/thumb/808c1deff739efe42185082300bc6845.png");
        return chatDetailBean2;
    }

    /**
     * Local whoSend 2 reply with fixed text asking for screenshots; report() inserts it second.
     */
    public static UserChatDetailBean screenshotHintMsg() {
        UserChatDetailBean chatDetailBean3 = new UserChatDetailBean();
        chatDetailBean3.setTargetUserId(targetId);
        chatDetailBean3.setContentType(ChatConfigs.TYPE_MSG_TEXT);
        String content = "为了客服更好的查实情况，您可以附上反馈问题的相关截图喔~";
        chatDetailBean3.setContent(content);
        chatDetailBean3.setWhoSend(2);
        chatDetailBean3.setMsgStatus(ChatConfigs.MSG_STATUS_SUCCESS);
        chatDetailBean3.setShareId(0L);
        chatDetailBean3.setShareUid(0L);
        chatDetailBean3.setMsgTime(System.currentTimeMillis());
        chatDetailBean3.setNick("举报通知");
        chatDetailBean3.setAvatar("http://images.example/album/753/thumb/808c1deff739efe42185082300bc6845.png");
        return chatDetailBean3;
    }

    /**
     * Builds the outgoing whoSend 1 message; report() overwrites its content before sending.
     */
    public static UserChatDetailBean sendMsg(String targetName, String typeName) {
        UserChatDetailBean chatDetailBean3 = new UserChatDetailBean();
        chatDetailBean3.setTargetUserId(targetId);
        chatDetailBean3.setContentType(ChatConfigs.TYPE_MSG_TEXT);
        String content = "我要举报此用户\n举报对象为：" +
                targetName + "\n举报类型为：" +
                typeName;
        chatDetailBean3.setContent(content);
        // 1 marks this as the user's own message, while the three local replies use 2.
        chatDetailBean3.setWhoSend(1);
        chatDetailBean3.setMsgStatus(ChatConfigs.MSG_STATUS_SUCCESS);
        chatDetailBean3.setShareId(0L);
        chatDetailBean3.setShareUid(0L);
        chatDetailBean3.setMsgTime(System.currentTimeMillis());
        chatDetailBean3.setNick("举报通知");
        chatDetailBean3.setAvatar("http://images.example/album/753/thumb/808c1deff739efe42185082300bc6845.png");
        return chatDetailBean3;
    }
}
