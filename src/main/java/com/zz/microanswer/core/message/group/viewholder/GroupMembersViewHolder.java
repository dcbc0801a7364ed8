/*
 * Shows one group member as a list row and opens that member's profile when the avatar is tapped.
 * setData stores the member bean and fills the avatar, nickname and owner badge. The click
 * listener reads the stored bean, so setData must run before the avatar can be tapped. The owner
 * badge depends only on list position: position 0 shows it.
 */
package com.zz.microanswer.core.message.group.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.user.bean.GroupUserInfoBean;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

public class GroupMembersViewHolder extends BaseItemHolder {
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.iv_group_owner)
    ImageView ivGroupOwner;
    /**
     * 当前成员
     */
    private GroupUserInfoBean.GroupUserBean groupUserBean;

    public GroupMembersViewHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);

        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // With no network the tap only shows a short toast and opens nothing.
                if (!NetUtils.checkNetWork(v.getContext())) {
                    Toast.makeText(v.getContext(), R.string.no_net_work, Toast.LENGTH_SHORT).show();
                    return;
                }
                long uid;
                // The member string wins over userId: member "1024" gives uid 1024 whatever userId
                // holds. A non-numeric member string makes Long.valueOf throw
                // NumberFormatException.
                if (!TextUtils.isEmpty(groupUserBean.member)) {
                    uid = Long.valueOf(groupUserBean.member);
                } else {
                    uid = groupUserBean.userId;
                }
                Intent intent = new Intent(v.getContext(), UserActivity.class);
                // type is 0 when uid equals the logged-in user's uid and 1 otherwise; targetId is
                // sent as a decimal string.
                intent.putExtra("type", uid == UserInfoManager.getInstance().getUid() ? 0 : 1);
                intent.putExtra("targetId", "" + uid);
                intent.putExtra("showArrow", true);
                intent.putExtra("chat", false);
                v.getContext().startActivity(intent);
            }
        });
    }

    public void setData(GroupUserInfoBean.GroupUserBean data, int position) {
        groupUserBean = data;
        GlideUtils.loadCircleImage(ivAvatar.getContext(), data.avatar, ivAvatar);
        tvName.setText(data.nick);
        // Rows are recycled, so the else branch must hide a badge left over from a holder that
        // last showed row 0.
        if (position == 0) {
            ivGroupOwner.setVisibility(View.VISIBLE);
        } else {
            ivGroupOwner.setVisibility(View.GONE);
        }
    }
}
