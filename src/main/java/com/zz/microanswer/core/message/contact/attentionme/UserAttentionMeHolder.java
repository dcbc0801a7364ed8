/*
 * Shows one follower row and opens that user's page when it is tapped. The constructor binds the
 * three views and sets the click listener once. setData, called on each bind, stores the follower
 * and fills in the avatar, name and time.
 */
package com.zz.microanswer.core.message.contact.attentionme;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.glideutils.GlideUtils;

/**
 * 关注我的人数据holder
 */

public class UserAttentionMeHolder extends BaseItemHolder {

    @BindView(R.id.attention_me_img)
    ImageView attentionMeImg;
    @BindView(R.id.attention_me_name)
    TextView attentionMeName;
    @BindView(R.id.attention_me_time)
    TextView attentionMeTime;

    /**
     * The click listener reads this field, so a tap opens whichever follower the holder was last
     * bound to, even after it is recycled.
     */
    private AttentionMeBean.FocusBean bean;
    public UserAttentionMeHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), UserActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("targetId", bean.userId);
                v.getContext().startActivity(intent);
            }
        });
    }

    public void setData(AttentionMeBean.FocusBean bean){
        this.bean = bean;
        // The avatar is loaded as a circle through GlideUtils, and addTime is shown as the text
        // received.
        GlideUtils.loadCircleImage(itemView.getContext(), bean.avatar, attentionMeImg);
        attentionMeName.setText(bean.nick);
        attentionMeTime.setText(bean.addTime);
    }
}
