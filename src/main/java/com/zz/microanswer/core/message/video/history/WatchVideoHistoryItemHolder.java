/*
 * Renders one watch-history row and decides what a tap does. Outside edit mode a tap opens the
 * chat for the entry's group: it uses the locally stored conversation, else builds one from stored
 * group details, else joins the group through EmHelper, stores the group's details and, back on
 * the tapping thread, builds the conversation and opens the chat. In edit mode a tap toggles the
 * entry's isSeleted flag, restyles the row and posts a HistorySelectStatus on the default EventBus
 * so the screen can track the selection. All of this reads the entry last passed to
 * setHistoryItemBean.
 */
package com.zz.microanswer.core.message.video.history;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMGroup;
import com.makeramen.roundedimageview.RoundedImageView;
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
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WatchVideoHistoryItemHolder extends BaseItemHolder {
    @BindView(R.id.item_watch_video_history_select_but)
    ImageView itemWatchVideoHistorySelectBut;
    @BindView(R.id.item_watch_video_history_img)
    RoundedImageView itemWatchVideoHistoryImg;
    @BindView(R.id.item_watch_video_history_title)
    TextView itemWatchVideoHistoryTitle;
    @BindView(R.id.item_watch_video_history_time)
    TextView itemWatchVideoHistoryTime;

    /**
     * Reused across binds to build the title without a new builder each time; setHistoryItemBean
     * empties it first.
     */
    private StringBuilder stringBuilder = new StringBuilder();
    private VideoHistoryBean.VideoHistoryItemBean historyItemBean;
    /**
     * One instance per holder, created on the first toggle and changed before each post, so every
     * event from this row is the same object.
     */
    private HistorySelectStatus selectStatusNotify;

    public WatchVideoHistoryItemHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the first bind has no entry to act on and is ignored.
                if (historyItemBean == null) {
                    return;
                }

                // The adapter sets show when edit mode is entered, so this flag decides between
                // opening the chat and toggling the selection.
                if (!historyItemBean.show) {
                    ChatListBean bean = ChatUserListDaoHelper.getInstance().queryByGroupId(historyItemBean.list_groupId);
                    // With no local conversation, createChatConversation either builds one from
                    // stored group details or returns null after starting an asynchronous join; in
                    // that case nothing opens here and joinGroup opens the chat once the join
                    // succeeds.
                    if (bean == null) {
                        bean = createChatConversation(historyItemBean.list_groupId);
                    }
                    if (bean != null) {
                        // ChatManager is given the conversation before ChatDetailActivity starts
                        // with the entry's video and episode ids.
                        ChatManager.getInstance().setChatListBean(bean);
                        ChatDetailActivity.startActivity(itemView.getContext(), historyItemBean.vod_id, historyItemBean.subVid);
                    }
                } else {
                    historyItemBean.isSeleted = !historyItemBean.isSeleted;
                    changeSelecte();

                    if (selectStatusNotify == null) {
                        selectStatusNotify = new HistorySelectStatus();
                    }
                    selectStatusNotify.isSelected = historyItemBean.isSeleted;

                    EventBus.getDefault().post(selectStatusNotify);
                }
            }
        });

    }

    /**
     * Must run before a tap is handled, since the click listener and changeSelecte both read the
     * entry stored here.
     */
    public void setHistoryItemBean(VideoHistoryBean.VideoHistoryItemBean historyItemBean) {
        this.historyItemBean = historyItemBean;
        GlideUtils.loadImage(itemView.getContext(), historyItemBean.vod_pic, itemWatchVideoHistoryImg, R.drawable.shape_load_in);

        stringBuilder.delete(0, stringBuilder.length());
        // The title is the list name, the video name inside 《》 and the episode name, so list "L",
        // video "V" and episode "E1" give "L 《V》E1".
        stringBuilder.append(historyItemBean.list_name).append(" 《").append(historyItemBean.vod_name).append("》").append(historyItemBean.sub_name);
        itemWatchVideoHistoryTitle.setText(stringBuilder.toString());

        itemWatchVideoHistoryTime.setText("观影于  " + historyItemBean.addTime);

        // The select button appears only in edit mode; the rest of the row renders the same either
        // way.
        if (historyItemBean.show) {
            itemWatchVideoHistorySelectBut.setVisibility(View.VISIBLE);
        } else {
            itemWatchVideoHistorySelectBut.setVisibility(View.GONE);
        }

        itemWatchVideoHistorySelectBut.setImageResource(historyItemBean.isSeleted ? R.mipmap.ic_item_select_p : R.mipmap.ic_item_select_n);

        // Also resets the row background, which a recycled holder may still carry from a
        // previously selected entry.
        changeSelecte();
    }

    /**
     * Keeps the icon and background in step with isSeleted: a fixed grey background when selected,
     * the normal click selector otherwise.
     */
    private void changeSelecte() {
        itemWatchVideoHistorySelectBut.setImageResource(historyItemBean.isSeleted ? R.mipmap.ic_item_select_p : R.mipmap.ic_item_select_n);

        if (historyItemBean.isSeleted) {
            itemView.setBackgroundColor(Color.parseColor("#f0f0f0"));
        } else {
            itemView.setBackgroundResource(R.drawable.selector_common_context_click_background);
        }
    }


    /**
     * Returns null when the group is not stored locally; only the first stored group detail for
     * the id is used.
     */
    private ChatListBean createChatConversation(String groundId) {
        GroupDetailBean groupBean = null;

        List<GroupDetailBean> groupDetailList = GroupDetailDaoHelper.getInstance().queryByGroupId(groundId);
        if (groupDetailList != null && groupDetailList.size() > 0) {
            groupBean = groupDetailList.get(0);
        }

        // 这里是创建本地对话列表
        ChatListBean chatListBean = null;
        if (groupBean == null) {
            // 还没加入群组，加入群组吧
            joinGroup(itemView.getContext(), groundId);
        } else {
            chatListBean = new ChatListBean();
            // The group id is parsed as a long for the target user and the conversation id, so it
            // must be a decimal number or parseLong throws.
            chatListBean.setTargetUserId(Long.parseLong(groupBean.getGroupId()));
            chatListBean.setNick(groupBean.getName());
            chatListBean.setAvatar(groupBean.getGroupAvatar());
            chatListBean.setUnReadCount(0);
            chatListBean.setShareId(0L);
            chatListBean.setShareUid(0L);
            chatListBean.setChatNum(0);
            chatListBean.setType(1);
            chatListBean.setGroupId(groupBean.getGroupId());
            chatListBean.setConversationId(ChatManager.getInstance().generateConversationId(0L, Long.parseLong(groupBean.getGroupId())));
            chatListBean.setLastTime(System.currentTimeMillis());
            // Entries start as type 1; group types 4, 5 and 6 switch them to type 5. A group
            // stored by createGroup has type 6, so a just-joined group yields type 5.
            if (groupBean.getGroupType().intValue() == 4 || groupBean.getGroupType().intValue() == 5
                    || groupBean.getGroupType().intValue() == 6) {
                chatListBean.setType(5);
            }
        }

        return chatListBean;
    }

    private void joinGroup(final Context context, final String groupId) {
        // The waiting dialog stays up until one of the callbacks posts its dismissal; onProgress
        // does nothing with it.
        NotifyUtils.getInstance().showWaitingDialog(context);

        // The Handler binds to the tapping thread's looper, and both callbacks post their UI work
        // through it because they may arrive on another thread.
        final Handler handler = new Handler();
        // Captured now, so the chat opens for the tapped video even if this holder is rebound to
        // another entry before the join finishes.
        final VideoHistoryBean.VideoHistoryItemBean item = historyItemBean;
        EmHelper.joinGroup(groupId, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The group is stored before posting, so the runnable's createChatConversation
                // finds it. If getGroup returns null, no conversation is built and only the dialog closes.
                final EMGroup group = EmHelper.getGroup(groupId);
                createGroup(group);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 加入成功
                        ChatListBean bean = group != null ? createChatConversation(groupId) : null;

                        NotifyUtils.getInstance().dismissWaitionDialog();
                        if (bean != null) {
                            ChatManager.getInstance().setChatListBean(bean);
                            ChatDetailActivity.startActivity(context, item.vod_id, item.subVid);
                        }
                    }
                });
            }

            @Override
            public void onError(final int code, String error) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        NotifyUtils.getInstance().dismissWaitionDialog();
                        // Each known error code gets its own toast; any other code gets a generic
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

    /**
     * Stores a local group record for the joined group with type 6, the join flag set and an empty
     * theme and avatar; a null group stores nothing.
     */
    private void createGroup(EMGroup group) {
        // 这里创建本地群列表
        if (group != null) {
            GroupDetailBean mGroupDetailBean = new GroupDetailBean();
            mGroupDetailBean.setGroupId(group.getGroupId());
            mGroupDetailBean.setName(group.getGroupName());
            mGroupDetailBean.setGroupTheme("");
            mGroupDetailBean.setDescription(group.getDescription());
            mGroupDetailBean.setCount(group.getMemberCount());
            mGroupDetailBean.setMaxCount(group.getMaxUserCount());
            mGroupDetailBean.setGroupType(6);
            mGroupDetailBean.setIsJoinGroup(true);
            mGroupDetailBean.setIsNotDisturb(0);
            mGroupDetailBean.setGroupAvatar("");

            GroupDetailDaoHelper.getInstance().insert(mGroupDetailBean);
        }
    }
}
