/*
 * Shows one entry of the user's dynamic message list: sender avatar, nickname, time, message title
 * and a summary of the dynamic it refers to. ButterKnife binds the annotated views in the
 * constructor and routes clicks on the avatar, the summary text and the row to onClick. setData
 * stores the item that onClick later reads, so it must run before any tap is handled.
 */
package com.zz.microanswer.core.discover.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.bean.MessageListBean;
import com.zz.microanswer.core.discover.dynamic.SingleDynamicActivity;
import com.zz.microanswer.core.discover.dynamic.TextDynamicActivity;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.SpannableOnTouchListener;
import com.zz.microanswer.utils.TextUtil;
import com.zz.microanswer.utils.glideutils.GlideUtils;

/**
 * desc   : 我的动态消息列表 viewholder
 */
public class DynamicMessageListViewHolder extends BaseItemHolder {

    @BindView(R.id.iv_user_img)
    ImageView userImg;
    @BindView(R.id.tv_user_nick)
    TextView userNick;
    @BindView(R.id.tv_add_time)
    TextView addTime;
    @BindView(R.id.tv_content)
    TextView content;
    @BindView(R.id.tv_content_message)
    TextView contentMessage;

    /**
     * Item from the last setData; onClick reads it to pick the target screen and the ids to pass.
     */
    private MessageListBean.MessageItem mItem;

    @OnClick({R.id.iv_user_img, R.id.tv_content, R.id.rl_message_item})
    public void onClick(View view) {
        // Summary text and row share one branch; the avatar opens the sender's profile.
        switch (view.getId()) {
            case R.id.tv_content:
            case R.id.rl_message_item: {
                Intent intent;
                // Type 1 opens TextDynamicActivity and also passes the sender avatar; every other
                // type opens SingleDynamicActivity. Both get type 2, from 1 and the dynamic's
                // targetId as shareId.
                if (mItem.typeData.type == 1) {
                    intent = new Intent(itemView.getContext(), TextDynamicActivity.class);
                    intent.putExtra("userImg", mItem.fromUserAvatar);
                } else {
                    intent = new Intent(itemView.getContext(), SingleDynamicActivity.class);
                }
                intent.putExtra("type", 2);
                intent.putExtra("shareId", mItem.typeData.targetId);
                intent.putExtra("from", 1);
                itemView.getContext().startActivity(intent);
            }
            break;
            // Opens UserActivity with type 1 for the sender id in mItem.from.
            case R.id.iv_user_img: {
                Intent intent = new Intent(itemView.getContext(), UserActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("targetId", mItem.from);
                itemView.getContext().startActivity(intent);
            }
            break;
        }
    }

    public DynamicMessageListViewHolder(View itemView) {
        super(itemView);
        // Fills the @BindView fields and attaches the @OnClick handler; every bound id must exist
        // in itemView.
        ButterKnife.bind(this, itemView);
    }

    public void setData(MessageListBean.MessageItem messageItem) {
        mItem = messageItem;
        GlideUtils.loadCircleImage(itemView.getContext(), messageItem.fromUserAvatar, userImg);
        userNick.setText(messageItem.fromUserName);
        addTime.setText(messageItem.timeStr);
        contentMessage.setText(messageItem.title);

        // When the dynamic has neither content nor a topic title, a fixed placeholder text is
        // shown instead of built text.
        if (TextUtils.isEmpty(messageItem.typeData.content) && TextUtils.isEmpty(messageItem.topicTitle)) {
            content.setText("动态：[图片]");
        } else {
            // Installs SpannableOnTouchListener, then sets the text TextUtil.changeContentText
            // builds from the topic id, the labelled topic title and the content.
            content.setOnTouchListener(new SpannableOnTouchListener());
            content.setText(TextUtil.changeContentText(itemView.getContext(), messageItem.topicId, "动态：" + messageItem.topicTitle, messageItem.typeData.content));
        }
    }

}
