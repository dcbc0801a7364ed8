/*
 * Shows one group member's round avatar and nickname, and shows the owner badge only on the first
 * row.
 */
package com.zz.microanswer.core.message.group.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.user.bean.GroupUserInfoBean;
import com.zz.microanswer.utils.glideutils.GlideUtils;

public class GroupInfoViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_group_owner)
    ImageView ivGroupOwner;
    public GroupInfoViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void setData(GroupUserInfoBean.GroupUserBean groupUserBean, int position) {
        GlideUtils.loadCircleImage(ivAvatar.getContext(), groupUserBean.avatar, ivAvatar);
        tvName.setText(groupUserBean.nick);
        // Position 0 is treated as the owner. Every other row hides the badge explicitly, so a
        // recycled holder does not keep it.
        if(position == 0){
            ivGroupOwner.setVisibility(View.VISIBLE);
        }else{
            ivGroupOwner.setVisibility(View.GONE);
        }
    }
}
