/*
 * Row for one entry of a movie's vod_play_list; setMovieChildItem stores the bean and position and
 * shows that entry's title. A tap opens the group chat named by list_groupId at that position. It
 * first looks for a stored chat list entry. If there is none, createChatConversation builds one
 * from a locally stored group record. If that record is also missing, joinGroup joins the group
 * through EmHelper and stores a record from the returned EMGroup. It then builds the conversation
 * and opens ChatDetailActivity back on the click's thread.
 */
package com.zz.microanswer.core.message.video.detail;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMGroup;
import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.message.ChatDetailActivity;
import com.zz.microanswer.core.message.emmessage.EmHelper;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.GroupDetailBean;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.db.chat.helper.GroupDetailDaoHelper;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.NotifyUtils;

import java.util.List;

/**
 * 影片子集
 */

public class MovieDetailChildItemHolder extends BaseItemHolder {

    private MovieDetailBean mMovieDetailBean;
    private int mPosition;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    public MovieDetailChildItemHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires setMovieChildItem to have run, since mMovieDetailBean is only set
                // there.
                ChatListBean chatListBean = ChatUserListDaoHelper.getInstance().queryByGroupId(mMovieDetailBean.list_groupId);
                if (chatListBean == null) {
                    chatListBean = createChatConversation(mMovieDetailBean.list_groupId);
                }

                // null here means joinGroup was started instead; that path opens the chat itself
                // once the join succeeds.
                if (chatListBean != null) {
                    ChatManager.getInstance().setChatListBean(chatListBean);
                    ChatDetailActivity.startActivity(itemView.getContext(), mMovieDetailBean.vod_id, mPosition);
                }
            }
        });
    }

    public void setMovieChildItem(MovieDetailBean movieDetailBean, int position) {
        mPosition = position;
        mMovieDetailBean = movieDetailBean;
        tvTitle.setText(mMovieDetailBean.vod_play_list.get(mPosition).title);
    }

    private ChatListBean createChatConversation(String groupId) {
        List<GroupDetailBean> groupDetailBeanList = GroupDetailDaoHelper.getInstance().queryByGroupId(groupId);
        GroupDetailBean groupDetailBean = null;
        // Only the first stored record is used; a null or empty result leads to joinGroup.
        if (groupDetailBeanList != null && groupDetailBeanList.size() > 0) {
            groupDetailBean = groupDetailBeanList.get(0);
        }

        ChatListBean mChatListBean = null;
        if (groupDetailBean == null) {
            // This branch returns null, and the chat is opened later from the join callback.
            joinGroup(itemView.getContext(), groupId);
        } else {
            ChatListBean chatListBean = new ChatListBean();
            // The group id must be numeric: Long.parseLong reads it both as the target id and for
            // the conversation id.
            chatListBean.setTargetUserId(Long.parseLong(groupDetailBean.getGroupId()));//这里没有用到用于区分 使用groupId
            chatListBean.setNick(groupDetailBean.getName());
            chatListBean.setAvatar(groupDetailBean.getGroupAvatar());
            chatListBean.setUnReadCount(0);
            chatListBean.setShareId(0L);//没有 直接传为0
            chatListBean.setShareUid(0L);//没有 直接传为0
            chatListBean.setChatNum(0);
            chatListBean.setType(1);
            chatListBean.setGroupId(groupDetailBean.getGroupId());
            chatListBean.setConversationId(ChatManager.getInstance().generateConversationId(0L, Long.parseLong(groupDetailBean.getGroupId())));
            chatListBean.setLastTime(System.currentTimeMillis());
            // Group types 4, 5 and 6 change the entry type from 1 to 5. For example, a record
            // stored by createGroup has type 6, so its entry gets type 5.
            if (groupDetailBean.getGroupType() == 4 || groupDetailBean.getGroupType() == 5 || groupDetailBean.getGroupType() == 6) {
                chatListBean.setType(5);
            }

            mChatListBean = chatListBean;
        }

        return mChatListBean;
    }

    private void joinGroup(final Context context, final String groupId) {
        NotifyUtils.getInstance().showWaitingDialog(context);
        // new Handler() binds to the calling thread's Looper, so the posted runnables run on the
        // click's thread, not on the thread that calls the EMCallBack.
        final Handler handler = new Handler();
        // Copied into finals so the callback opens the tapped entry even if the holder is rebound
        // to another row before the join finishes.
        final MovieDetailBean bean = mMovieDetailBean;
        final int position = mPosition;
        EmHelper.joinGroup(groupId, new EMCallBack() {
            @Override
            public void onSuccess() {//加入群组成功回调
                // The record is stored before the runnable is posted, so createChatConversation
                // inside it finds the record and does not call joinGroup again.
                final EMGroup emGroup = EmHelper.getGroup(groupId);
                createGroup(emGroup);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null group means no record was stored, so no chat opens and only the
                        // dialog closes.
                        ChatListBean chatListBean = emGroup != null ? createChatConversation(groupId) : null;
                        NotifyUtils.getInstance().dismissWaitionDialog();
                        if (chatListBean != null) {
                            ChatManager.getInstance().setChatListBean(chatListBean);
                            ChatDetailActivity.startActivity(context, bean.vod_id, position);
                        }
                    }
                });
            }

            @Override
            public void onError(final int code, String error) {//加入群组失败回调
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        NotifyUtils.getInstance().dismissWaitionDialog();
                        // Codes 604 and 605 get their own messages; any other code gets a generic
                        // retry message.
                        switch (code) {
                            case 604:
                                CustomToast.makeText(context, "抱歉，已满员", Toast.LENGTH_SHORT).show();
                                break;
                            case 605:
                                CustomToast.makeText(context, "群组不存在", Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                CustomToast.makeText(context, "加入群组失败，请重新尝试", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    private void createGroup(EMGroup emGroup) {
        if (emGroup != null) {
            GroupDetailBean mGroupDetailBean = new GroupDetailBean();
            mGroupDetailBean.setGroupId(emGroup.getGroupId());
            mGroupDetailBean.setName(emGroup.getGroupName());
            mGroupDetailBean.setGroupTheme("");
            mGroupDetailBean.setDescription(emGroup.getDescription());
            mGroupDetailBean.setCount(emGroup.getMemberCount());
            // A max user count of -1 is stored as 1; any other value is copied unchanged.
            mGroupDetailBean.setMaxCount(emGroup.getMaxUserCount() != -1 ? emGroup.getMaxUserCount() : 1);
            mGroupDetailBean.setGroupType(6);
            mGroupDetailBean.setIsJoinGroup(true);
            mGroupDetailBean.setIsNotDisturb(0);
            mGroupDetailBean.setGroupAvatar("");
            GroupDetailDaoHelper.getInstance().insert(mGroupDetailBean);
        }
    }
}
