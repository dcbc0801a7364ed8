package com.zz.microanswer.core.message.emmessage.receive;

import android.content.res.Resources;
import android.text.TextUtils;

import com.zz.microanswer.Dy.common.ChatConfigs;
import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.message.bean.ReceiveMsgListBean;
import com.zz.microanswer.core.message.emmessage.bean.GroupInfoUpdateBean;
import com.zz.microanswer.core.user.bean.MsgNotifyBean;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.GroupDetailBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.db.chat.helper.GroupDetailDaoHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One conversation of the instant-messaging SDK in EmMessageManager: a user (targetId), or a group
 * (groupId; targetId is then the group id as a number, as on its row in the conversation list).
 * insert() queues a message, post() stores the queued ones, keeps the conversation's row in the
 * list up to date and shows them in the open chat.
 * <p>
 * A message from another user in a one-to-one chat takes the path of EmBeanGenerater (list row,
 * share card, notice). My own messages go through ChatManager.insertData. Group messages and
 * local notices are handled here.
 */
public class ConversationItem {
    public long targetId;
    public String groupId;

    private final List<UserChatDetailBean> newMessages = new ArrayList<>();

    public ConversationItem(long targetId, String groupId) {
        this.groupId = groupId;
        this.targetId = TextUtils.isEmpty(groupId) ? targetId : Long.valueOf(groupId);
    }

    public synchronized void insert(UserChatDetailBean msg, String avatar, String nick) {
        // the sender, as the message came with it
        if (!TextUtils.isEmpty(avatar)) msg.setAvatar(avatar);
        if (!TextUtils.isEmpty(nick)) msg.setNick(nick);
        newMessages.add(msg);
    }

    public void post() {
        List<UserChatDetailBean> messages;
        synchronized (this) {
            if (newMessages.isEmpty()) {
                return;
            }
            messages = new ArrayList<>(newMessages);
            newMessages.clear();
        }

        // newest first, the order of the chat screen's list
        List<UserChatDetailBean> shown = new ArrayList<>();
        for (UserChatDetailBean msg : messages) {
            boolean mine = msg.getWhoSend() != null && msg.getWhoSend() == 1;
            boolean received = msg.getWhoSend() != null && msg.getWhoSend() == 2;
            if (received && TextUtils.isEmpty(groupId)) {
                new EmBeanGenerater().post(msg, msg.getNick(), msg.getAvatar());
                continue;
            }
            ChatListBean current = ChatManager.getInstance().getChatListBean();
            if (mine && current != null) {
                // insertData writes the current chat's row, which may have been built without
                // its stored id
                if (current.getId() == null) {
                    ChatListBean stored = row();
                    if (stored != null) {
                        current.setId(stored.getId());
                    }
                }
                ChatManager.getInstance().insertData(msg);
            } else {
                if (received && ChatDetailDaoHelper.getInstance().queryByMsgId(msg.getMsgId()) != null) {
                    continue;
                }
                ChatDetailDaoHelper.getInstance().insert(msg);
                updateRow(msg, received);
            }
            if (EmMessageManager.isChatTarget(msg)) {
                shown.add(0, msg);
            }
        }

        if (shown.size() == 1) {
            EventBus.getDefault().post(shown.get(0));
        } else if (shown.size() > 1) {
            EventBus.getDefault().post(new ReceiveMsgListBean(shown));
        }
    }

    /**
     * Writes the message into the conversation's row, making the row if there is none yet.
     */
    private void updateRow(UserChatDetailBean msg, boolean received) {
        ChatListBean row = row();
        boolean isNew = row == null;
        GroupDetailBean group = group();
        if (isNew) {
            row = new ChatListBean();
            row.setTargetUserId(targetId);
            row.setGroupId(groupId);
            row.setType(1);
            row.setChatNum(0);
            row.setUnReadCount(0);
            row.setShareId(0L);
            row.setShareUid(0L);
            row.setConversationId(ChatManager.getInstance().generateConversationId(0L, targetId));
            if (group != null) {
                row.setNick("【" + group.getName() + "】" + (group.getGroupTheme() != null ? group.getGroupTheme() : ""));
                row.setAvatar(group.getGroupAvatar());
                if (group.getIsNotDisturb() != null && group.getIsNotDisturb() == 1) {
                    row.setUnReadCount(-1);
                }
            } else if (TextUtils.isEmpty(groupId)) {
                row.setNick(msg.getNick());
                row.setAvatar(msg.getAvatar());
            }
        }
        String content = parseContent(msg);
        if (received && !TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(msg.getNick())) {
            content = msg.getNick() + "：" + content;
        }
        row.setLastContent(content);
        row.setLastTime(msg.getMsgTime());

        boolean open = ChatManager.getInstance().isChatting(targetId);
        boolean muted = row.getUnReadCount() != null && row.getUnReadCount() == -1;
        if (received && !open && !muted) {
            row.setUnReadCount((row.getUnReadCount() != null ? row.getUnReadCount() : 0) + 1);
        }

        if (isNew) {
            ChatUserListDaoHelper.getInstance().insert(row);
            row.msgState = 1;
        } else {
            ChatUserListDaoHelper.getInstance().update(row);
            row.msgState = 2;
        }
        EventBus.getDefault().post(row);

        if (received && !open && !muted) {
            EventBus.getDefault().post(new MsgNotifyBean(true));
            EmMessageManager.vibrator();
            EmMessageManager.showNotification(row, content);
        }
        // a group not known here yet: its details come from the server, then update() runs
        if (isNew && !TextUtils.isEmpty(groupId) && group == null) {
            new GroupInfoUpdateBean().loadGroupInfoFromNet(groupId);
        }
    }

    private ChatListBean row() {
        return TextUtils.isEmpty(groupId) ? ChatUserListDaoHelper.getInstance().query(targetId)
                : ChatUserListDaoHelper.getInstance().queryByGroupId(groupId);
    }

    private GroupDetailBean group() {
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        List<GroupDetailBean> groups = GroupDetailDaoHelper.getInstance().queryByGroupId(groupId);
        return groups != null && groups.size() > 0 && groups.get(0).getName() != null ? groups.get(0) : null;
    }

    /**
     * The message was taken back by its sender: it becomes a notice in place.
     */
    public void revoke(UserChatDetailBean msg) {
        String who = TextUtils.isEmpty(msg.getGroupId()) || TextUtils.isEmpty(msg.getNick()) ? "对方" : msg.getNick();
        msg.setContent(who + "撤回了一条消息");
        msg.setContentType(ChatConfigs.TYPE_MSG_REVOKE);
        msg.setWhoSend(0);
        ChatDetailDaoHelper.getInstance().update(msg);

        ChatListBean row = row();
        if (row != null) {
            row.setLastContent(msg.getContent());
            ChatUserListDaoHelper.getInstance().update(row);
            row.msgState = 2;
            EventBus.getDefault().post(row);
        }
        if (EmMessageManager.isChatTarget(msg)) {
            EventBus.getDefault().post(msg);
        }
    }

    public void setUnReadCount(int count) {
        ChatListBean row = row();
        // a muted conversation keeps -1
        if (row != null && (row.getUnReadCount() == null || row.getUnReadCount() != -1)) {
            row.setUnReadCount(count);
            ChatUserListDaoHelper.getInstance().update(row);
        }
    }

    /**
     * The group's details came from the server (GroupInfoUpdateBean has stored both); the list and
     * the chat screen are told.
     */
    public void update(ChatListBean chatListBean, GroupDetailBean groupDetailBean) {
        EventBus.getDefault().post(chatListBean);
        if (groupDetailBean != null) {
            EventBus.getDefault().post(groupDetailBean);
        }
    }

    /**
     * Do-not-disturb of the group changed: a muted group's row counts no unread messages (-1).
     */
    public void updateGroup(GroupDetailBean groupDetailBean) {
        ChatListBean row = row();
        if (row != null && groupDetailBean.getIsNotDisturb() != null) {
            boolean muted = groupDetailBean.getIsNotDisturb() == 1;
            row.setChatNum(muted ? -1 : 0);
            if (muted) {
                row.setUnReadCount(-1);
            } else if (row.getUnReadCount() != null && row.getUnReadCount() == -1) {
                row.setUnReadCount(0);
            }
            ChatUserListDaoHelper.getInstance().update(row);
        }
    }

    public void remarkNickChange(String newNick) {
        ChatListBean row = row();
        if (row != null) {
            row.setNick(newNick);
            ChatUserListDaoHelper.getInstance().update(row);
            row.msgState = 2;
            EventBus.getDefault().post(row);
        }
    }

    /**
     * The text the conversation list shows for a message, e.g. "[图片]" for a picture.
     */
    public static String parseContent(UserChatDetailBean bean) {
        Resources res = MaApplication.getGloablContext().getResources();
        int type = bean.getContentType() != null ? bean.getContentType() : ChatConfigs.TYPE_MSG_TEXT;
        switch (type) {
            case ChatConfigs.TYPE_MSG_PICTURE:
                return res.getString(R.string.chat_picture);
            case ChatConfigs.TYPE_MSG_AUDIO:
                return res.getString(R.string.around_answer_voice);
            case ChatConfigs.TYPE_MSG_MAP:
                return res.getString(R.string.chat_location);
            case ChatConfigs.TYPE_MSG_JURISDICATION:
                if ("grant1".equals(bean.getContent())) {
                    return res.getString(R.string.grant_text);
                } else if ("grant2".equals(bean.getContent())) {
                    return res.getString(R.string.grant_answer_disagree_text);
                } else if ("grant3".equals(bean.getContent())) {
                    return res.getString(R.string.grant_answer_text);
                }
                return "";
            case ChatConfigs.TYPE_MSG_FACE:
                return res.getString(R.string.chat_face);
            case ChatConfigs.TYPE_MSG_ACTIVITY:
                return bean.contentInfo != null ? bean.contentInfo.desc : res.getString(R.string.chat_activity);
            case ChatConfigs.TYPE_MSG_REPORT:
                return res.getString(R.string.chat_report);
            case ChatConfigs.TYPE_MSG_VIDEO:
                return "[视频]";
            case ChatConfigs.TYPE_MSG_GAME:
                return "[链接]" + (bean.gameInfo != null ? bean.gameInfo.title : "");
            default:
                return bean.getContent();
        }
    }
}
