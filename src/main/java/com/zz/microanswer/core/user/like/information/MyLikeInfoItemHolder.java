/*
 * Shows one person in the like list by binding the avatar, nickname and time of a LikeInfor, and
 * opens that person's user page when the row is tapped. The adapter calls setLikeInfor on every
 * bind, so the click handler reads whichever entry was bound last. changeLine edits the divider's
 * layout params, which the constructor captures once, so that the divider can stop starting under
 * the nickname.
 */
package com.zz.microanswer.core.user.like.information;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.glideutils.GlideUtils;

/**
 * 支持者信息
 */
public class MyLikeInfoItemHolder  extends BaseItemHolder {
    @BindView(R.id.item_my_like_info_img)
    ImageView itemMyLikeInfoImg;
    @BindView(R.id.item_my_like_info_nick)
    TextView itemMyLikeInfoNick;
    @BindView(R.id.item_my_like_info_time)
    TextView itemMyLikeInfoTime;
    @BindView(R.id.item_my_like_info_line)
    View itemMyLikeInfoLine;

    private MyLikeInforBean.LikeInfor likeInfor;

    private RelativeLayout.LayoutParams params;

    public MyLikeInfoItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
        // These params are kept so that changeLine changes rules on the same object at each rebind
        // instead of fetching it again.
        params= (RelativeLayout.LayoutParams) itemMyLikeInfoLine.getLayoutParams();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // likeInfor is read at click time, so a recycled holder opens the user bound to it
                // most recently, passed as the targetId extra together with the type extra.
                Intent intent = new Intent(v.getContext(), UserActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("targetId", likeInfor.userId);
                v.getContext().startActivity(intent);
            }
        });
    }

    public void setLikeInfor(MyLikeInforBean.LikeInfor likeInfor){
        this.likeInfor = likeInfor;
        GlideUtils.loadCircleImage(itemView.getContext(),likeInfor.avatar,itemMyLikeInfoImg);
        itemMyLikeInfoNick.setText(likeInfor.nick);
        itemMyLikeInfoTime.setText(likeInfor.addTime);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void changeLine(boolean change){
        if (change){
            params.removeRule(RelativeLayout.ALIGN_LEFT);
        }else {
            params.addRule(RelativeLayout.ALIGN_LEFT, R.id.item_my_like_info_nick);
        }
        itemMyLikeInfoLine.setLayoutParams(params);
    }
}
