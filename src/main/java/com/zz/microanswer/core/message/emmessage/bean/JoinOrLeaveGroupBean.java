/*
 * Posts a system message in a group chat when a member joins or leaves, sent only once per
 * distinct content. join or leave sets the mode, then looks up the member's nick among locally
 * stored users. If none is stored, it requests group user info over the network with this object
 * as callback, and onResult resumes with the first returned nick. joinOrLeaveSuccess builds the
 * message through EmGenerateHelper and hands it to EmMessageManager unless a stored message
 * already has the same content.
 */
package com.zz.microanswer.core.message.emmessage.bean;

import com.zz.microanswer.core.message.emmessage.receive.EmMessageManager;
import com.zz.microanswer.core.message.emmessage.send.EmGenerateHelper;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.bean.GroupUserInfoBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;

import java.util.List;

public class JoinOrLeaveGroupBean implements NetResultCallback {

    public static final int JOIN = 0;
    public static final int LEAVE = 1;

    private String groupId;
    private String userId;

    /**
     * Must be set before joinOrLeaveSuccess runs, because it chooses join or leave text; on the
     * network path onResult reads it later, after join or leave set it.
     */
    private int type = JOIN;

    public JoinOrLeaveGroupBean(String groupId, String userId) {
        this.groupId = groupId;
        this.userId = userId;
    }

    public void join() {
        type = 0;
        // A stored user row supplies the nick at once, with no network call.
        UserChatDetailBean chatDetailBean = ChatDetailDaoHelper.getInstance().queryByUid(userId);
        if(chatDetailBean != null) {
            joinOrLeaveSuccess(chatDetailBean.getNick());
        }else {
            // The send continues asynchronously in onResult when the reply arrives.
            UserManager.getGroupUserInfo(this, userId);
        }
    }

    public void leave() {
        type = 1;
        UserChatDetailBean chatDetailBean = ChatDetailDaoHelper.getInstance().queryByUid(userId);
        if(chatDetailBean != null) {
            joinOrLeaveSuccess(chatDetailBean.getNick());
        }else {
            UserManager.getGroupUserInfo(this, userId);
        }
    }

    @Override
    public void onResult(ResultBean result) {
        if (result.getResultCode() == 0) {
            switch (result.getTag()) {
                // Only TAG_GET_GROUP_USER_INFO is handled, and only the first user's nick is used. A failed
                // result or an empty user list sends nothing.
                case NetworkConfig.TAG_GET_GROUP_USER_INFO: {
                    GroupUserInfoBean groupUserInfoBean = (GroupUserInfoBean) result.getData();
                    if (groupUserInfoBean != null && groupUserInfoBean.users != null && groupUserInfoBean.users.size() > 0) {
                        String nick = groupUserInfoBean.users.get(0).nick;
                        joinOrLeaveSuccess(nick);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onFailure(int tag) {

    }

    private void joinOrLeaveSuccess(String nick){
        // 加入或退出群聊发消息，已有相同内容则不再发送。
        List<UserChatDetailBean> r = ChatDetailDaoHelper.getInstance().query(1001, groupId);
        final UserChatDetailBean sendBean = EmGenerateHelper.joinOrLeaveGroup(type == JOIN, groupId, nick);

        for (UserChatDetailBean detailBean : r) {
            if (detailBean.getContent().equals(sendBean.getContent())) {
                return;
            }
        }
        EmMessageManager.getInstance().send(sendBean);
    }

}
