/*
 * Keeps a stored group-detail row and its chat-list entry in step with group data fetched through
 * the Hyphenate chat client. loadGroupInfoFromNet records the group id in a field and inserts a
 * row holding only that id. It then starts a worker thread that fetches push settings, the no-push
 * group list and the group, and update() rewrites the stored row and the matching chat-list entry.
 * parseGroupInfo instead walks a list of groups on a worker thread and inserts a full row for each
 * group that has none yet. Both paths read the group's extension string as JSON for theme, type
 * and avatar.
 */
package com.zz.microanswer.core.message.emmessage.bean;

import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.zz.microanswer.core.message.emmessage.receive.EmMessageManager;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.GroupDetailBean;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.db.chat.helper.GroupDetailDaoHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfoUpdateBean {

    /**
     * Set only by loadGroupInfoFromNet and read later by update on the worker thread, so update
     * works on this id rather than on the fetched group's own id.
     */
    private String groupId;

    public void loadGroupInfoFromNet(String groupId) {
        this.groupId = groupId;
        getGroup(groupId);
    }

    private void getGroup(final String groupId) {
        // 数据加载之前先缓存一条数据
        GroupDetailBean groupDetailBean = new GroupDetailBean();
        groupDetailBean.setGroupId(groupId);
        // Inserted on the caller's thread before the worker starts, so queryByGroupId in update
        // finds a row to fill in once the server answers.
        GroupDetailDaoHelper.getInstance().insert(groupDetailBean);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // The three server calls block, so they run in sequence on this thread; a
                    // HyphenateException from any of them ends the refresh and leaves the stored
                    // row holding only its id.
                    EMClient.getInstance().pushManager().getPushConfigsFromServer();
                    List<String> noPushGroupIds = EMClient.getInstance().pushManager().getNoPushGroups();
                    EMGroup group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
                    // A null group skips update entirely, so neither the stored row nor the
                    // chat-list entry changes.
                    if(group != null) {
                        update(group, noPushGroupIds);
                    }
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void update(EMGroup group, List<String> noPushGroupIds) {
        String extension = group.getExtension();
        JSONObject extensionObject = null;
        // A missing, empty or unparseable extension leaves extensionObject null, and theme, type
        // and avatar then keep whatever the stored rows already hold.
        if (!TextUtils.isEmpty(extension)) {
            try {
                extensionObject = new JSONObject(extension);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 更新数据库
        List<GroupDetailBean> temp = GroupDetailDaoHelper.getInstance().queryByGroupId(groupId);
        // Stays null when no stored row exists; the chat-list code below then skips the
        // not-disturb, theme and type steps.
        GroupDetailBean jsonBean = null;
        if (temp != null && temp.size() > 0) {
            jsonBean = temp.get(0);
            jsonBean.setName(group.getGroupName());
            // Reset to 0 first and raised to 1 only if the group id is in noPushGroupIds, e.g.
            // list ["g1","g2"] with id "g2" gives 1, while a null or empty list leaves 0.
            jsonBean.setIsNotDisturb(0);
            jsonBean.setIsJoinGroup(true);
            jsonBean.setDescription(group.getDescription());
            jsonBean.setMaxCount(group.getMaxUserCount());
            jsonBean.setCount(group.getMemberCount());
            if (extensionObject != null) {
                jsonBean.setGroupTheme(extensionObject.optString("groupTheme"));
                // optString gives "" and optInt gives 0 for a missing key, so an extension without
                // groupType stores type 0.
                jsonBean.setGroupType(extensionObject.optInt("groupType"));
                jsonBean.setGroupAvatar(extensionObject.optString("groupAvatar"));
            }

            if (noPushGroupIds != null && noPushGroupIds.size() > 0) {
                for (String id : noPushGroupIds) {
                    if (jsonBean.getGroupId().equals(id)) {
                        jsonBean.setIsNotDisturb(1);
                        break;
                    }
                }
            }

            GroupDetailDaoHelper.getInstance().update(jsonBean);
        }

        // 关联的会话列表响应更新
        ChatListBean chatListBean = ChatUserListDaoHelper.getInstance().queryByGroupId(groupId);
        if (chatListBean != null) {
            if (extensionObject != null) {
                // Avatar and plain group name are copied only when the extension parsed; the nick
                // may be replaced below by the themed form.
                chatListBean.setAvatar(extensionObject.optString("groupAvatar"));
                chatListBean.setNick(group.getGroupName());
            }
            chatListBean.msgState = 2;
            if (jsonBean != null) {
                if (jsonBean.getIsNotDisturb() == 1) {
                    chatListBean.setUnReadCount(-1);
                }

                String nike = group.getGroupName();
                // With a theme the nick becomes the name in 【】 followed by the theme, e.g. name
                // "Reading" and theme "Weekly" give "【Reading】Weekly"; an empty theme keeps the
                // earlier nick.
                if (!TextUtils.isEmpty(jsonBean.getGroupTheme())) {
                    chatListBean.setNick("【" + nike + "】" + jsonBean.getGroupTheme());
                }
            }

            // Stored group types 4, 5 or 6 set the chat-list type to 5; any other type leaves the
            // entry's type as stored.
            if (jsonBean != null && (jsonBean.getGroupType() == 4 || jsonBean.getGroupType() == 5 || jsonBean.getGroupType() == 6)) {
                chatListBean.setType(5);
            }

            // The entry is saved before updateItemInfo is called, and jsonBean handed on may be
            // null when no detail row existed.
            ChatUserListDaoHelper.getInstance().update(chatListBean);
            // 刷新该会话界面的群信息。
            EmMessageManager.getInstance().updateItemInfo(chatListBean, jsonBean);
        }
    }

    /**
     * A null list does nothing; otherwise the no-push list is read once, without first fetching
     * push settings from the server, and shared by every group in the batch.
     */
    public void parseGroupInfo(final List<EMGroup> groups) {
        if(groups != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<String> noPushGroupIds = EMClient.getInstance().pushManager().getNoPushGroups();
                    parseSingleGroup(groups, noPushGroupIds);
                }
            }).start();
        }
    }

    private void parseSingleGroup(List<EMGroup> groups, List<String> noPushGroupIds) {
        if(groups != null) {
            for (EMGroup group : groups) {
                // Groups that already have a row are skipped, so this path never refreshes
                // existing rows and only fetches missing ones, one server call at a time.
                List<GroupDetailBean> detailBeans = GroupDetailDaoHelper.getInstance().queryByGroupId(group.getGroupId());
                if(detailBeans == null || detailBeans.size() == 0) {
                    try {
                        EMGroup detailGroupInfo = EMClient.getInstance().groupManager().getGroupFromServer(group.getGroupId());
                        insertToDn(detailGroupInfo, noPushGroupIds);
                    } catch (HyphenateException e) {
                        // A failed fetch is logged and the loop goes on with the next group.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void insertToDn(EMGroup group, List<String> noPushGroupIds) {
        String extension = group.getExtension();
        JSONObject extensionObject = null;
        if (!TextUtils.isEmpty(extension)) {
            try {
                extensionObject = new JSONObject(extension);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        GroupDetailBean detail = new GroupDetailBean();
        detail.setGroupId(group.getGroupId());
        detail.setName(group.getGroupName());
        detail.setIsNotDisturb(0);
        detail.setIsJoinGroup(true);
        detail.setDescription(group.getDescription());
        detail.setMaxCount(group.getMaxUserCount());
        detail.setCount(group.getMemberCount());
        if (extensionObject != null) {
            detail.setGroupTheme(extensionObject.optString("groupTheme"));
            detail.setGroupType(extensionObject.optInt("groupType"));
            detail.setGroupAvatar(extensionObject.optString("groupAvatar"));
        }

        // Any match sets not-disturb to 1; an empty or null list leaves the 0 set above.
        if (noPushGroupIds != null) {
            for (String id : noPushGroupIds) {
                if (detail.getGroupId().equals(id)) {
                    detail.setIsNotDisturb(1);
                }
            }
        }

        GroupDetailDaoHelper.getInstance().insert(detail);
    }

}
