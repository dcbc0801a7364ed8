/*
 * One row of the who-liked-me list. The constructor binds the views and installs the click
 * handlers: the whole row opens CardActivity, while the avatar and the nickname open UserActivity
 * for the row's user. setUser stores that user and fills in the avatar, nickname and like time.
 */
package com.zz.microanswer.core.user.like;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.home.card.CardActivity;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.glideutils.GlideUtils;

/**
 * 喜欢我的
 */
public class LikeMeHolder extends BaseItemHolder {

    @BindView(R.id.item_like_me_img)
    ImageView itemLikeMeImg;
    @BindView(R.id.item_like_me_nick)
    TextView itemLikeMeNick;
    @BindView(R.id.item_like_me_content)
    TextView itemLikeMeContent;
    @BindView(R.id.item_like_me_time)
    TextView itemLikeMeTime;

    /**
     * Set by setUser and read when a click happens, so after recycling a click follows whichever
     * user the row was last bound to.
     */
    private LikeMeBean.LikeMeUser user;

    public LikeMeHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere else in the row opens the card screen with the flag set to true.
                CardActivity.startActivity(v.getContext(), true);
            }
        });


        //点击用户信息
        View.OnClickListener userInfoListner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent userIntent = new Intent(v.getContext(), UserActivity.class);
                userIntent.putExtra("type", 1);
                // The user is read when the click happens, not when the listener is built, because
                // the holder is created before any user is bound.
                userIntent.putExtra("targetId", user.userId);

                v.getContext().startActivity(userIntent);
            }
        };

        itemLikeMeNick.setOnClickListener(userInfoListner);
        itemLikeMeImg.setOnClickListener(userInfoListner);
    }

    public void setUser(LikeMeBean.LikeMeUser user) {
        this.user = user;

        // The avatar is loaded as a circular image through GlideUtils.
        GlideUtils.loadCircleImage(itemView.getContext(), user.avatar, itemLikeMeImg);

        itemLikeMeNick.setText(user.nick);
        // addTime is shown exactly as received, with no formatting.
        itemLikeMeTime.setText(user.addTime);
    }


}
