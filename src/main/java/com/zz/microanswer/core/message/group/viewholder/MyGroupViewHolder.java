/*
 * Shows one of the user's groups as a row and opens its chat when tapped. setData stores the group
 * bean, shows the name in brackets before the theme, loads a round avatar and shows a film marker
 * for group types 4, 5 and 6. On a tap the listener looks up a saved chat-list entry for the group
 * id, or builds a new one, stores it in the shared ChatManager and starts the chat screen. For
 * type-5 entries it also passes a saved video id and index. setData must run before any tap, since
 * the listener reads the stored bean.
 */
package com.zz.microanswer.core.message.group.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.ChatDetailActivity;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.GroupDetailBean;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.SPUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

public class MyGroupViewHolder extends BaseItemHolder {
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.bottom_line)
    View line;
    /**
     * Set by setData; the click listener reads its id, avatar and type from it.
     */
    private GroupDetailBean groupBean;
    @BindView(R.id.item_group_movie_img)
    ImageView movieImg;

    public MyGroupViewHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进入聊天
                ChatListBean chatListBean = ChatUserListDaoHelper.getInstance().query(Long.valueOf(groupBean.getGroupId()).longValue());
                // A null query result means no saved entry for this group id, so one is built from
                // the bound group with zero counts, share ids of 0 and the current time.
                if (null == chatListBean) {
                    chatListBean = new ChatListBean();
                    chatListBean.setTargetUserId(Long.parseLong(groupBean.getGroupId()));
                    // The nick is read from the row text, so it includes the bracketed name and
                    // theme that setData composed.
                    chatListBean.setNick(tvNick.getText().toString());
                    chatListBean.setAvatar(groupBean.getGroupAvatar());
                    chatListBean.setUnReadCount(0);
                    chatListBean.setShareId(0L);
                    chatListBean.setShareUid(0L);
                    chatListBean.setChatNum(0);
                    chatListBean.setType(1);
                    chatListBean.setGroupId(groupBean.getGroupId());
                    // The conversation id is asked from ChatManager with 0 as the first id and the
                    // group id as the second.
                    chatListBean.setConversationId(ChatManager.getInstance().generateConversationId(0L, Long.parseLong(groupBean.getGroupId())));
                    chatListBean.setLastTime(System.currentTimeMillis());
                    // 影视类群组（类型 4、5、6）按类型 5 打开
                    if (groupBean.getGroupType().intValue() == 4 || groupBean.getGroupType().intValue() == 5 || groupBean.getGroupType().intValue() == 6) {
                        chatListBean.setType(5);
                    }
                }
                // Runs before either start call, so the chosen entry is already stored when the
                // chat screen launches.
                ChatManager.getInstance().setChatListBean(chatListBean);
                // A saved entry keeps its stored type, so only an entry already typed 5 takes this
                // branch; a newly built one does when its group type is 4, 5 or 6.
                if (chatListBean.getType().intValue() == 5) {
                    // Keys are per user and per group: for uid 7 and group "12" they are
                    // "7_vid_12" and "7_subIndex_12", giving an empty string and 0 when nothing
                    // was saved.
                    String vidKey = UserInfoManager.getInstance().getUid() + "_vid_" + groupBean.getGroupId();
                    String sKey = UserInfoManager.getInstance().getUid() + "_subIndex_" + groupBean.getGroupId();
                    String vid = SPUtils.getShareData(vidKey, "");
                    int index = SPUtils.getIntShareData(sKey, 0);
                    ChatDetailActivity.startActivity(itemView.getContext(), vid, index);
                } else {
                    Intent intent = new Intent(v.getContext(), ChatDetailActivity.class);
                    v.getContext().startActivity(intent);
                }
            }
        });
    }

    public void setData(GroupDetailBean data) {
        groupBean = data;
        // For name "Film" and theme "Night" the row reads 【Film】Night.
        tvNick.setText("【" + data.getName() + "】" + data.getGroupTheme());
        GlideUtils.loadCircleImage(ivAvatar.getContext(), data.getGroupAvatar(), ivAvatar);
        // Rows are recycled, so the else branch must hide a marker left over from an earlier group
        // of type 4, 5 or 6.
        if (data.getGroupType() == 4 || data.getGroupType() == 5 || data.getGroupType() == 6) {
            movieImg.setVisibility(View.VISIBLE);
        } else {
            movieImg.setVisibility(View.GONE);
        }
    }
}
