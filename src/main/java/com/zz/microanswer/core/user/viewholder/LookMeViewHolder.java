/*
 * Shows one row of a "who viewed me" list: a circular avatar, a nickname and a time taken from a
 * LookMeItem. Tapping the row opens UserActivity with type 1 and the item's userId. setData must
 * run before any click, because onClick reads the stored item.
 */
package com.zz.microanswer.core.user.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.user.bean.LookMeBean;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.glideutils.GlideUtils;

/**
 *
 * 谁看过我
 * 头像，名字，时间
 */
public class LookMeViewHolder extends BaseItemHolder {
    @BindView(R.id.iv_user_img)
    ImageView userImg;
    @BindView(R.id.tv_user_nick)
    TextView userNick;
    @BindView(R.id.tv_add_time)
    TextView addTime;

    private LookMeBean.LookMeItem item;

    /**
     * Wired through the generated binding to the rl_look_me view; item is null if setData has not
     * run yet.
     */
    @OnClick(R.id.rl_look_me)
    public void onClick() {
        Intent intent = new Intent(itemView.getContext(),UserActivity.class);
        intent.putExtra("type",1);
        intent.putExtra("targetId",item.userId);
        itemView.getContext().startActivity(intent);
    }

    public LookMeViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    /**
     * Keeps the item so that onClick can read its userId later.
     */
    public void setData(LookMeBean.LookMeItem item){
        this.item = item;
        GlideUtils.loadCircleImage(itemView.getContext(),item.avatar,userImg);
        userNick.setText(item.nick);
        addTime.setText(item.addTime);
    }
}
