/*
 * Listens for Hyphenate group-change events and mirrors them into stored group details, group
 * contact rows and chat notices. registGroupListener adds one listener that acts only on removal
 * of the current user, group destruction, member join and member exit; the other callbacks do
 * nothing. Member join and exit change the stored member count by one and post the updated
 * GroupDetailBean on EventBus, with joins also posting a notice through JoinOrLeaveGroupBean.
 * Removal marks the group as not joined and sends a notice; destruction resets the stored details
 * and either sends a notice or deletes the row. The class is a lazily created singleton.
 */
package com.zz.microanswer.core.message.emmessage.group;

import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMucSharedFile;
import com.zz.microanswer.core.message.emmessage.bean.JoinOrLeaveGroupBean;
import com.zz.microanswer.core.message.emmessage.receive.EmMessageManager;
import com.zz.microanswer.core.message.emmessage.send.EmGenerateHelper;
import com.zz.microanswer.db.chat.bean.GroupDetailBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.bean.UserContactBean;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.db.chat.helper.GroupDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.UserContactHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GroupManager {

    private static GroupManager instance;

    public static GroupManager getInstance() {
        if (instance == null) {
            synchronized (GroupManager.class) {
                if (instance == null) {
                    instance = new GroupManager();
                }
            }
        }
        return instance;
    }

    public void registGroupListener() {
        EMClient.getInstance().groupManager().addGroupChangeListener(new EMGroupChangeListener() {
            @Override
            public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {

            }

            @Override
            public void onRequestToJoinReceived(String groupId, String groupName, String applicant, String reason) {

            }

            @Override
            public void onRequestToJoinAccepted(String groupId, String groupName, String accepter) {

            }

            @Override
            public void onRequestToJoinDeclined(String groupId, String groupName, String decliner, String reason) {

            }

            @Override
            public void onInvitationAccepted(String groupId, String invitee, String reason) {

            }

            @Override
            public void onInvitationDeclined(String groupId, String invitee, String reason) {

            }

            @Override
            public void onUserRemoved(String groupId, String groupName) {
                // 当前用户从该群移除掉了，变为未加入状态。
                userWasRemoved(groupId, groupName);
            }

            @Override
            public void onGroupDestroyed(String groupId, String groupName) {
                groupDestroy(groupId, groupName);
            }

            @Override
            public void onAutoAcceptInvitationFromGroup(String groupId, String inviter, String inviteMessage) {

            }

            @Override
            public void onMuteListAdded(String groupId, List<String> mutes, long muteExpire) {

            }

            @Override
            public void onMuteListRemoved(String groupId, List<String> mutes) {

            }

            @Override
            public void onAdminAdded(String groupId, String administrator) {

            }

            @Override
            public void onAdminRemoved(String groupId, String administrator) {

            }

            @Override
            public void onOwnerChanged(String groupId, String newOwner, String oldOwner) {

            }

            @Override
            public void onMemberJoined(final String groupId, final String member) {
                // Runs the notice, contact and count steps in userJoinGroup for the new member.
                userJoinGroup(groupId, member);
            }

            @Override
            public void onMemberExited(String groupId, String member) {
                userLeaveGroup(groupId, member);
            }

            @Override
            public void onAnnouncementChanged(String groupId, String announcement) {

            }

            @Override
            public void onSharedFileAdded(String groupId, EMMucSharedFile sharedFile) {

            }

            @Override
            public void onSharedFileDeleted(String groupId, String fileId) {

            }
        });
    }

    private void userLeaveGroup(String groupId, String userId) {
        // Count drops before the member's contact row is handled, so an exit still updates the
        // count when no contact row exists.
        update(false, groupId);

        UserContactBean userContactBean = UserContactHelper.getInstance().query(userId, groupId);
        if (userContactBean != null) {
            UserContactHelper.getInstance().delete(userContactBean);
        }
    }

    private void userJoinGroup(String groupId, String userId) {

        // 只有加入到了会话列表中，才需要提示
        if (ChatUserListDaoHelper.getInstance().queryByGroupId(groupId) != null) {
            // The nick lookup and send may finish later on the network path, after the count
            // change below.
            new JoinOrLeaveGroupBean(groupId, userId).join();
        }

        UserContactBean userContactBean = UserContactHelper.getInstance().query(userId, groupId);
        // When the joining user has no stored contact row, every contact row of this group is
        // deleted through deleteByGroupId.
        if (userContactBean == null) {
            UserContactHelper.getInstance().deleteByGroupId(groupId);
        }

        update(true, groupId);
    }

    /**
     * Changes the stored count by exactly one, e.g. 10 becomes 11 on a join or 9 on an exit; with
     * no stored row nothing is saved and no event is posted.
     */
    private void update(boolean isJoin, String groupId) {
        List<GroupDetailBean> r = GroupDetailDaoHelper.getInstance().queryByGroupId(groupId);
        if (r != null && r.size() > 0) {
            GroupDetailBean groupDetailBean = r.get(0);
            if (groupDetailBean != null) {
                int c = groupDetailBean.getCount();
                if(isJoin){
                    c++;
                }else {
                    c--;
                }
                groupDetailBean.setCount(c);
                GroupDetailDaoHelper.getInstance().update(groupDetailBean);
                // Posting the saved bean lets EventBus subscribers for GroupDetailBean show the
                // new count.
                EventBus.getDefault().post(groupDetailBean);
            }
        }
    }

    /**
     * Acts only when a stored row exists; otherwise no flag change, no count change and no notice.
     */
    private void userWasRemoved(String groupId, String groupName) {
        List<GroupDetailBean> os = GroupDetailDaoHelper.getInstance().queryByGroupId(groupId);
        if (os != null && os.size() > 0) {
            GroupDetailBean o = os.get(0);
            o.setIsJoinGroup(false);
            int count = o.getCount();
            // Counts the current user out, e.g. 8 stored members become 7.
            count--;
            o.setCount(count);
            GroupDetailDaoHelper.getInstance().update(o);
            EventBus.getDefault().post(o);

            // 用户 被群从群移除通知
            UserChatDetailBean chatDetailBean = EmGenerateHelper.removeByGroup(o.getGroupId(), "你当前为未加入状态，如有需要请重新加入，加入群聊");
            EmMessageManager.getInstance().send(chatDetailBean);
        }
    }

    /**
     * Public, unlike the other handlers, so it can be called outside the listener with the same
     * effect.
     */
    public void groupDestroy(String groupId, String groupName) {
        List<GroupDetailBean> os = GroupDetailDaoHelper.getInstance().queryByGroupId(groupId);
        GroupDetailBean groupDetailBean = null;
        if (os != null && os.size() > 0) {
            groupDetailBean = os.get(0);
            groupDetailBean.setIsJoinGroup(false);
            // Marks the group as destroyed: maxCount -1, count 0 and a fixed description, saved
            // and posted before the chat-list check below.
            groupDetailBean.setMaxCount(-1);
            groupDetailBean.setCount(0);
            groupDetailBean.setDescription("该群已被群主解散");
            GroupDetailDaoHelper.getInstance().update(groupDetailBean);
            EventBus.getDefault().post(groupDetailBean);
        }

        // 如果该群已经加入到 会话列表中，则发消息提示。
        // 如果没有这个会话，群详情也直接不要了。
        if (ChatUserListDaoHelper.getInstance().queryByGroupId(groupId) != null) {
            // 群解散通知
            UserChatDetailBean chatDetailBean = EmGenerateHelper.groupDestroy(groupId);
            EmMessageManager.getInstance().send(chatDetailBean);
        }else {
            if(groupDetailBean != null) {
                // The bean was already posted on EventBus above, so subscribers receive a row that
                // is then removed from storage.
                GroupDetailDaoHelper.getInstance().delete(groupDetailBean);
            }
        }
    }

}
