/*
 * Renders one recommended-group card and, when it is tapped, opens either the group chat or the
 * group info screen. setData fills in the title, cover, avatar and a member badge chosen by group
 * type, and shows the first set of rotating member avatars. When there is more than one set,
 * Handler messages cycle through the sets every three seconds; each step redraws up to four
 * avatars and slides them in. The click handler reads the local group record to tell whether the
 * user has joined: joined groups go to ChatDetailActivity, and all others go to GroupInfoActivity.
 * detach clears pending messages, and the bean's pause flag stops redraws while it is set.
 */
package com.zz.microanswer.core.message.group.viewholder;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.message.ChatDetailActivity;
import com.zz.microanswer.core.message.bean.FindGroupBean;
import com.zz.microanswer.core.message.group.FindGroupActivity;
import com.zz.microanswer.core.message.group.GroupInfoActivity;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.GroupDetailBean;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.db.chat.helper.GroupDetailDaoHelper;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.List;

/**
 * (推荐群ViewHolder)
 */

public class FindGroupViewHolder extends BaseItemHolder {

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.iv_group_img)
    ImageView groupImg;
    @BindView(R.id.tv_group_num)
    TextView groupNum;
    @BindView(R.id.find_group_card_view)
    CardView cardView;
    @BindView(R.id.rl_group_scroll_users)
    RelativeLayout scrollLayout;
    @BindView(R.id.show_user)
    ImageView user;
    @BindView(R.id.show_user1)
    ImageView user1;
    @BindView(R.id.show_user2)
    ImageView user2;
    @BindView(R.id.show_user3)
    ImageView user3;
    @BindView(R.id.scroll_bg1)
    View scrollBg1;
    @BindView(R.id.scroll_bg2)
    View scrollBg2;
    @BindView(R.id.scroll_bg3)
    View scrollBg3;
    @BindView(R.id.scroll_bg4)
    View scrollBg4;
    @BindView(R.id.find_group_movie_tip)
    ImageView mMovieImg;
    /**
     * The bean last passed to setData; the click handler and the rotation messages both read it,
     * so they act on the latest bound group.
     */
    FindGroupBean.GroupListBean groupBean;
    private Handler changeHandler;
    /**
     * Index into groupBean.randImages of the avatar set now shown; reset to 0 on each bind.
     */
    private int mCurrentIndex = 0; // 当前显示第几张头像

    public FindGroupViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The local record decides the target: a stored row with isJoinGroup true means
                // the user is already a member.
                List<GroupDetailBean> detailBeanArrayList = GroupDetailDaoHelper.getInstance().queryByGroupId(groupBean.groupId);
                Intent intent;
                if (detailBeanArrayList != null && detailBeanArrayList.size() > 0 && detailBeanArrayList.get(0).getIsJoinGroup()) {
                    intent = new Intent(v.getContext(), ChatDetailActivity.class);

                    // The group id, read as a number, is the chat target id, so a stored
                    // conversation entry for the group is reused when one exists.
                    ChatListBean chatListBean = ChatUserListDaoHelper.getInstance().query(Long.valueOf(groupBean.groupId));
                    if (chatListBean == null) {
                        // With no stored entry, a fresh one is built for the group: type 1, no
                        // unread messages, the card's displayed title as nick, and the current
                        // time as last activity.
                        chatListBean = new ChatListBean();
                        chatListBean.setTargetUserId(Long.valueOf(groupBean.groupId));
                        chatListBean.setNick(tvNick.getText().toString());
                        chatListBean.setAvatar(groupBean.groupAvatar);
                        chatListBean.setUnReadCount(0);
                        chatListBean.setShareId(0L);
                        chatListBean.setShareUid(0L);
                        chatListBean.setChatNum(0);
                        chatListBean.setType(1);
                        chatListBean.setGroupId(groupBean.groupId);
                        chatListBean.setConversationId(ChatManager.getInstance().generateConversationId(0L, Long.parseLong(groupBean.groupId)));
                        chatListBean.setLastTime(System.currentTimeMillis());
                    }

                    // The entry goes to ChatManager instead of into the intent; this branch adds
                    // no extras.
                    ChatManager.getInstance().setChatListBean(chatListBean);
                } else {
                    //进入群聊详情
                    intent = new Intent(v.getContext(), GroupInfoActivity.class);
                    // Marks the visit as coming from the recommended list by a user who has not
                    // joined.
                    intent.putExtra("isJoinGroup", false);
                    intent.putExtra("fromFindGroup", true);
                    // Without a local record the whole recommended bean travels in the intent;
                    // with one, only its group id is sent.
                    if(detailBeanArrayList == null || detailBeanArrayList.size() ==0){
                        intent.putExtra("group",groupBean);
                    }else{
                        intent.putExtra("groupId",detailBeanArrayList.get(0).getGroupId());
                    }
                }

                ((FindGroupActivity) v.getContext()).startActivityForResult(intent, 1);
            }
        });

        // A Handler built without a Looper argument uses the Looper of the thread that creates
        // this holder, so its messages run on that thread.
        changeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 101 is the rotation tick: each tick advances the set, wraps past the
                // end, redraws, animates and schedules the next tick 3 s later. This keeps the
                // loop running until detach clears it.
                if (msg.what == 101) {
                    mCurrentIndex++;
                    // Wrap example with 3 sets: the index goes 1, 2, then 3 resets to 0.
                    if (mCurrentIndex >= groupBean.randImages.size()) {
                        mCurrentIndex = 0;
                    }
                    changeUser(mCurrentIndex);
                    animation();
                    sendEmptyMessageDelayed(101, 3000);
                }
            }
        };
    }

    public void setData(FindGroupBean.GroupListBean bean) {
        this.groupBean = bean;
        // The title shows the name in corner brackets, followed by the theme.
        tvNick.setText("【" + bean.name + "】"+bean.groupTheme);

        GlideUtils.loadCenterImage(itemView.getContext(), bean.coverImg, groupImg);
        GlideUtils.loadCircleImage(itemView.getContext(), bean.groupAvatar, ivAvatar);
        // Restarting at set 0 on every bind means a recycled holder begins with the new group's
        // first set.
        mCurrentIndex = 0;
        changeUser(mCurrentIndex);
        // Rotation is scheduled only when there are two or more sets; the first tick comes after 2
        // s and later ones every 3 s.
        if (bean.randImages.size() > 1) {
            changeHandler.sendEmptyMessageDelayed(101, 2000);
        }
        String membersCount;
        // Counts above 99 are capped for display: 150 shows as 99+, and 42 shows as 42.
        if (bean.membersCount > 99) {
            membersCount = "99+";
        } else {
            membersCount = bean.membersCount + "";
        }
        // Types 1 and 2 differ only in badge background, type 3 uses a different label, and types
        // 4 to 6 share the movie badge and show the movie tip. Any other type leaves the badge and
        // tip as a previous bind set them.
        switch (bean.groupType){
            case 1:
                groupNum.setBackgroundResource(R.mipmap.ic_geren_num_bg);
                groupNum.setText( "热聊中"+membersCount+"人");
                mMovieImg.setVisibility(View.GONE);
                break;
            case 2:
                groupNum.setBackgroundResource(R.mipmap.ic_putong_num_bg);
                groupNum.setText( "热聊中"+membersCount+"人");
                mMovieImg.setVisibility(View.GONE);
                break;
            case 3:
                groupNum.setBackgroundResource(R.mipmap.ic_doutu_num_bg);
                groupNum.setText( "斗图中"+membersCount+"人");
                mMovieImg.setVisibility(View.GONE);
                break;
            case 4:
            case 5:
            case 6:
                groupNum.setBackgroundResource(R.mipmap.ic_movie_num_bg);
                groupNum.setText( "观影群"+membersCount+"人");
                mMovieImg.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 更换图片
     */
    private void changeUser(int position) {
        // Nothing is redrawn while paused or before the first bind.
        if (groupBean == null || groupBean.pause)
            return;

        // The four slots fill in order from the set's URLs: a set with 2 URLs shows user and user1
        // with their backgrounds and hides the other two.
        int nums = groupBean.randImages.get(position).size();
        if (nums > 0) {
            user.setVisibility(View.VISIBLE);
            scrollBg1.setVisibility(View.VISIBLE);
            GlideUtils.loadCircleImage(ivAvatar.getContext(), groupBean.randImages.get(position).get(0), user);
        } else {
            user.setVisibility(View.GONE);
            scrollBg1.setVisibility(View.GONE);
        }
        if (nums > 1) {
            user1.setVisibility(View.VISIBLE);
            scrollBg2.setVisibility(View.VISIBLE);
            GlideUtils.loadCircleImage(ivAvatar.getContext(), groupBean.randImages.get(position).get(1), user1);
        } else {
            user1.setVisibility(View.GONE);
            scrollBg2.setVisibility(View.GONE);
        }
        if (nums > 2) {
            scrollBg3.setVisibility(View.VISIBLE);
            user2.setVisibility(View.VISIBLE);
            GlideUtils.loadCircleImage(ivAvatar.getContext(), groupBean.randImages.get(position).get(2), user2);
        } else {
            user2.setVisibility(View.GONE);
            scrollBg3.setVisibility(View.GONE);
        }

        if (nums > 3) {
            scrollBg4.setVisibility(View.VISIBLE);
            user3.setVisibility(View.VISIBLE);
            GlideUtils.loadCircleImage(ivAvatar.getContext(), groupBean.randImages.get(position).get(3), user3);
        } else {
            user3.setVisibility(View.GONE);
            scrollBg4.setVisibility(View.GONE);
        }
    }

    /**
     * 动态效果
     */
    private void animation() {
        if (groupBean == null || groupBean.pause)
            return;

        // The layout starts transparent and a third of its width to the right, then slides into
        // place and fades in over 300 ms. Before layout the width is 0, so only the fade plays.
        int width = scrollLayout.getWidth();
        ViewCompat.setAlpha(scrollLayout, 0f);
        ViewCompat.setTranslationX(scrollLayout, width / 3);
        ViewCompat.animate(scrollLayout).translationX(0f).alpha(1f).setDuration(300).start();

    }

    public void detach() {
        // Passing null removes every pending message and callback, which stops the rotation loop
        // until setData schedules it again.
        if (changeHandler != null)
            changeHandler.removeCallbacksAndMessages(null);
    }
}
