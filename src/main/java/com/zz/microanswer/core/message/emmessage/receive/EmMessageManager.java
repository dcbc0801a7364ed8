/*
 * Keeps an in-memory list of ConversationItem objects and routes messages, revokes, group changes
 * and remark nicks to the item that matches a group id or, for one-to-one chats, a target user id.
 * A message or group update that finds no match creates a new item. Incoming EMMessage lists go to
 * EmMessageParser, on a new thread when there are 20 or more. Outgoing messages are sent through
 * EmHelper, added to their item and flushed by postMessage. Messages given to saveFailedMsg while
 * disconnected, or whose send throws JSONException, wait in failedMsg until sendMsgAgain.
 */
package com.zz.microanswer.core.message.emmessage.receive;

import android.text.TextUtils;

import com.hyphenate.chat.EMMessage;
import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.message.bean.CommonEvent;
import com.zz.microanswer.core.message.bean.EmNotifyBean;
import com.zz.microanswer.core.message.emmessage.EmHelper;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.GroupDetailBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.bean.UserContactBean;
import com.zz.microanswer.db.chat.helper.UserContactHelper;
import com.zz.microanswer.utils.NotifyUtils;
import com.zz.microanswer.utils.StringConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class EmMessageManager {
    private static EmMessageManager instance;

    /**
     * Each single add, remove, get or clear call goes through the list's lock; the lookups below
     * stop at the first matching item.
     */
    private List<ConversationItem> conversationItems = Collections.synchronizedList(new ArrayList<ConversationItem>());

    /**
     * Created on the first saveFailedMsg call and null until then, a case sendMsgAgain and
     * clearFailedMsg both check for.
     */
    private ArrayList<UserChatDetailBean> failedMsg;

    /**
     * Set only through isConnected(boolean); saveFailedMsg sends at once only while this is true.
     */
    private boolean isConnected = false;

    /**
     * Created lazily under the class lock and checked again inside the lock, so two threads that
     * both pass the first check still create only one instance.
     */
    public static EmMessageManager getInstance() {
        if (instance == null) {
            synchronized (EmMessageManager.class) {
                if (instance == null) {
                    instance = new EmMessageManager();
                }
            }
        }
        return instance;
    }

    public static void receiver(final List<EMMessage> list) {
        // With 20 or more messages, parsing runs on a new thread and this call returns before
        // parsing finishes; smaller lists are parsed on the caller's thread.
        if (list.size() >= 20) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new EmMessageParser().start(list);
                }
            }).start();
        } else {
            new EmMessageParser().start(list);
        }
    }

    public void send(UserChatDetailBean bean) {
        try {
            // A JSONException from sending is only printed; the message is still added to its
            // conversation and posted below.
            EmHelper.send(bean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (bean.getMsgStatus() == -1) {
        }

        newMessage(bean, bean.getNick(), bean.getAvatar());

        postMessage();
    }

    public void newMessage(UserChatDetailBean msg, String nick, String avatar) {
        // Group messages match by groupId and one-to-one messages by target user id; the first
        // match gets the message and the method returns.
        for (ConversationItem c : conversationItems
                ) {
            if (!TextUtils.isEmpty(msg.getGroupId())) {
                if (msg.getGroupId().equals(c.groupId)) {
                    c.insert(msg, avatar, nick);
                } else {
                    continue;
                }
            } else {
                if (msg.getTargetUserId().equals(c.targetId)) {
                    c.insert(msg, avatar, nick);
                } else {
                    continue;
                }
            }
            return;
        }

        // 如果没找到,重新增加
        ConversationItem conversationItem = new ConversationItem(msg.getTargetUserId(), msg.getGroupId());
        conversationItems.add(conversationItem);
        conversationItem.insert(msg, avatar, nick);
    }

    /**
     * 撤回消息
     */
    public void revokeMsg(UserChatDetailBean msg) {
        // Uses the same matching as newMessage, but a revoke with no matching item is dropped
        // instead of creating one.
        for (ConversationItem c : conversationItems
                ) {
            if (!TextUtils.isEmpty(msg.getGroupId())) {
                if (msg.getGroupId().equals(c.groupId)) {
                    c.revoke(msg);
                } else {
                    continue;
                }
            } else {
                if (msg.getTargetUserId().equals(c.targetId)) {
                    c.revoke(msg);
                } else {
                    continue;
                }
            }

            break;
        }
    }


    public void removeConversation(long targetId, String groupId) {
        // Removes at most one item and leaves the loop at once, because going on with a for-each
        // after remove can raise ConcurrentModificationException. An item whose groupId differs is
        // still compared by targetId.
        for (ConversationItem c : conversationItems) {
            if (!TextUtils.isEmpty(c.groupId) && c.groupId.equals(groupId)) {
                conversationItems.remove(c);
                break;
            } else {
                if (c.targetId == targetId) {
                    conversationItems.remove(c);
                    break;
                }
            }
        }
    }

    public void clearConversation() {
        conversationItems.clear();
    }

    public synchronized void postMessage() {
        // Indexed loop that asks each item to post, in list order.
        for (int i = 0; i < conversationItems.size(); i++) {
            conversationItems.get(i).post();
        }
    }

    /**
     * Both overloads show a notification only when canNotify is true, that is when
     * getActivityCount() or getResumed() is 0.
     */
    public static void showNotification(ChatListBean bean, String notifyContent) {
        if (canNotify()) {
            NotifyUtils.getInstance().show(bean.getTargetUserId(), bean.getNick(), notifyContent, bean.getUnReadCount());
        }
    }

    public static void showNotification(EmNotifyBean bean) {
        if (canNotify()) {
            NotifyUtils.getInstance().show(bean);
        }
    }

    public static boolean canNotify() {
        return MaApplication.getInstance().getActivityCount() == 0 || MaApplication.getInstance().getResumed() == 0;
    }

    public static boolean isChatTarget(UserChatDetailBean bean) {
        return ChatManager.getInstance().isChatting(bean);
    }

    public static void vibrator() {
        NotifyUtils.getInstance().msgVibrator();
    }

    // 根据收到的信息更新本地联系人
    public static void updateUserInfo(long userId, String nick, String avatar) {
        if (!TextUtils.isEmpty(nick) || !TextUtils.isEmpty(avatar)) {
            UserContactBean bean = UserContactHelper.getInstance().query(userId + "");

            // Unlike EmBeanGenerater's private version, this one also skips the write when both
            // values equal the stored ones; TextUtils.equals accepts null. Example: stored nick
            // "Tom" and avatar "a.png" against incoming "Tom" and "" still differ on avatar, so
            // the contact is written with only its nick and letter set again.
            if (bean != null && (!TextUtils.equals(avatar, bean.getAvatar()) || !TextUtils.equals(nick, bean.getNick()))) {
                if (!TextUtils.isEmpty(avatar))
                    bean.setAvatar(avatar);
                if (!TextUtils.isEmpty(nick)) {
                    bean.setLetter(StringConstant.getSpells(nick) + "");
                    bean.setNick(nick);
                }
                bean.attention = -100;
                UserContactHelper.getInstance().update(bean);

                EventBus.getDefault().post(bean);
                EventBus.getDefault().post(new CommonEvent(1, userId, nick, avatar));
            }
        }
    }

    public void updateConverstionUnreadCount(long targetId) {
        for (ConversationItem item : conversationItems) {
            // Matches by targetId alone, so a group item with that targetId can be the one reset;
            // only the first match changes.
            if (targetId == item.targetId) {
                item.setUnReadCount(0);
                return;
            }
        }
    }

    public void updateItemInfo(ChatListBean chatListBean, GroupDetailBean groupDetailBean) {
        for (ConversationItem c : conversationItems
                ) {
            // Group updates match on groupId only; a missing item is created from the list row's
            // target user id.
            if (groupDetailBean.getGroupId().equals(c.groupId)) {
                c.update(chatListBean, groupDetailBean);
                return;
            }
        }

        // 如果没找到,重新增加
        ConversationItem conversationItem = new ConversationItem(chatListBean.getTargetUserId(), groupDetailBean.getGroupId());
        conversationItems.add(conversationItem);
        conversationItem.update(chatListBean, groupDetailBean);
    }

    public void updateGroupInfo(long userId, GroupDetailBean groupDetailBean) {
        for (ConversationItem c : conversationItems
                ) {
            if (groupDetailBean.getGroupId().equals(c.groupId)) {
                c.updateGroup(groupDetailBean);
                return;
            }
        }

        // 如果没找到,重新增加
        ConversationItem conversationItem = new ConversationItem(userId, groupDetailBean.getGroupId());
        conversationItems.add(conversationItem);
        conversationItem.updateGroup(groupDetailBean);
    }

    public void updateRemardNick(long targetId, String newNick) {
        for (ConversationItem c : conversationItems
                ) {
            // Only one-to-one items (empty groupId) are checked; the first one with this targetId
            // gets the new remark nick.
            if (TextUtils.isEmpty(c.groupId)) {
                if (targetId == c.targetId) {
                    c.remarkNickChange(newNick);
                } else {
                    continue;
                }
            } else {
                continue;
            }

            break;
        }
    }

    public void saveFailedMsg(UserChatDetailBean bean) {
        if (failedMsg == null) {
            failedMsg = new ArrayList<>();
        }
        // While connected, the message is sent at once and queued only on JSONException; while
        // disconnected, it is always queued.
        if (isConnected) {
            try {
                EmHelper.send(bean);
            } catch (JSONException e) {
                e.printStackTrace();
                failedMsg.add(bean);
            }
        } else {
            failedMsg.add(bean);
        }
    }

    public synchronized void sendMsgAgain() {
        if (failedMsg == null || failedMsg.size() == 0) {
            return;
        }
        // Each queued message is sent once; one that throws again is printed and then dropped by
        // the clear below instead of being queued again.
        for (int i = 0; i < failedMsg.size(); i++) {
            try {
                EmHelper.send(failedMsg.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        failedMsg.clear();
    }

    public void clearFailedMsg() {
        if (failedMsg != null)
            failedMsg.clear();
    }

    public void isConnected(boolean isSuccess) {
        this.isConnected = isSuccess;
    }

    public boolean getConnectionStatus() {
        return isConnected;
    }
}
