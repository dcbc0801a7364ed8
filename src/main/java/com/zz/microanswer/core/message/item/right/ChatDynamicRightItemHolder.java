/*
 * Binds one outgoing shared-post card to a chat row: the avatar, a cover image, the post content
 * and a title, a time header and a loading spinner. setData stores the message, list and avatar
 * and fills the views from the bean's shareInfoBean. When the status is -1, it starts an
 * EmCardDataBean request for the card data. Tapping the cover opens RecommendActivity for type 3
 * and ImageDetailActivity for any other type, both with the share id; tapping the avatar opens
 * UserActivity with type 3.
 */
package com.zz.microanswer.core.message.item.right;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.Dy.common.ChatConfigs;
import com.zz.microanswer.R;
import com.zz.microanswer.core.home.card.ImageDetailActivity;
import com.zz.microanswer.core.home.card.RecommendActivity;
import com.zz.microanswer.core.message.emmessage.bean.EmCardDataBean;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.ui.MyChatImageView;
import com.zz.microanswer.utils.TimeUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.LinkedList;

public class ChatDynamicRightItemHolder extends BaseItemHolder {
    @BindView(R.id.time_text)
    TextView timeText;
    @BindView(R.id.chat_item_right_avatar)
    ImageView chatItemLeftAvatar;
    @BindView(R.id.chat_item_right_dynamic_img)
    MyChatImageView chatItemLeftDynamicImg;
    @BindView(R.id.chat_item_right_dynamic_title)
    TextView chatItemLeftDynamicTitle;
    @BindView(R.id.chat_item_right_dynamic_content)
    TextView chatItemLeftDynamicContent;
    @BindView(R.id.video_time_text)
    TextView videoTimeText;
    @BindView(R.id.msg_send_fail)
    ImageView msgSendFail;
    @BindView(R.id.msg_loading_progress)
    ProgressBar mLoadingProgress;
    private UserChatDetailBean bean;
    /**
     * The list from the last setData, used to compare this message's time with the next item's.
     */
    private LinkedList<UserChatDetailBean> chatList;
    private String avatar;

    public ChatDynamicRightItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        chatItemLeftAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(itemView.getContext(), UserActivity.class);
                intent.putExtra("type", 3);
                itemView.getContext().startActivity(intent);
            }
        });
        // Reads bean when the click happens, so setData must have run first; a message without
        // shareInfoBean ignores the tap.
        chatItemLeftDynamicImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.shareInfoBean != null) {
                    if (bean.shareInfoBean.type == 3) {
                        RecommendActivity.startActivity(itemView.getContext(), String.valueOf(bean.getShareId()), null, 3);
                    } else {
                        ImageDetailActivity.startActivity(itemView.getContext(), String.valueOf(bean.getShareId()), null, 3);
                    }
                }
            }
        });
    }

    /**
     * @param avatar   这里要传右边用户的头像进来
     */
    public void setData(int position, LinkedList<UserChatDetailBean> list, String avatar) {
        bean = list.get(position);
        chatList = list;
        this.avatar = avatar;

        GlideUtils.loadCircleImage(chatItemLeftAvatar.getContext(), avatar, chatItemLeftAvatar);
        // Without shareInfoBean, the badge, cover, content and title are left as the previous
        // binding set them.
        if (bean.shareInfoBean != null) {
            if (bean.shareInfoBean.type == 3) {
                // The video time badge shows only for type 3 posts, the same type that opens
                // RecommendActivity.
                videoTimeText.setVisibility(View.VISIBLE);
            } else {
                videoTimeText.setVisibility(View.GONE);
            }
            // An empty cover falls back to the avatar url, and that value is written back into the
            // bean, so later binds see the avatar as the cover.
            bean.shareInfoBean.coverImg = !TextUtils.isEmpty(bean.shareInfoBean.coverImg) ? bean.shareInfoBean.coverImg : avatar;
            // Any cover url containing ".gif" is loaded through loadGif with 10; all others load
            // as a still image.
            if (bean.shareInfoBean.coverImg.contains(".gif")) {
                GlideUtils.loadGif(chatItemLeftAvatar.getContext(), bean.shareInfoBean.coverImg, chatItemLeftDynamicImg, 10);
            }else GlideUtils.loadImage(chatItemLeftAvatar.getContext(), bean.shareInfoBean.coverImg, chatItemLeftDynamicImg);
            chatItemLeftDynamicContent.setText(bean.shareInfoBean.shareContent);
            // The title is built again for each bound message. The distance and the first tag are
            // joined with "，", for example "1km，tag". An empty title also clears the text that a
            // message bound before may have left.
            StringBuilder title = new StringBuilder();
            if (!TextUtils.isEmpty(bean.shareInfoBean.distance))
                title.append(bean.shareInfoBean.distance);
            if (bean.shareInfoBean.tags != null && bean.shareInfoBean.tags.size() > 0) {
                if (title.length() > 0)
                    title.append("，");
                title.append(bean.shareInfoBean.tags.get(0));
            }
            chatItemLeftDynamicTitle.setText(title.toString());
        }
        // Same rule as the voice row: the time shows when this message's time minus the next
        // item's is at least 60000, and always for the last item.
        if (position < chatList.size() - 1) {
            if (Long.valueOf(bean.getMsgTime()) - Long.valueOf(chatList.get(position + 1).getMsgTime()) >= 1000 * 60) {
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
            } else {
                timeText.setVisibility(View.GONE);
            }
        } else {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
        }
        // Success hides the spinner and MSG_STATUS_LOADING shows it.
        switch (bean.getMsgStatus()) {
            case ChatConfigs.MSG_STATUS_SUCCESS:
                mLoadingProgress.setVisibility(View.GONE);
                break;
            case ChatConfigs.MSG_STATUS_LOADING:
                mLoadingProgress.setVisibility(View.VISIBLE);
                break;
            // The status changes only in memory; nothing is saved to the database here.
            case -1:
                mLoadingProgress.setVisibility(View.VISIBLE);
                bean.setMsgStatus(ChatConfigs.MSG_STATUS_DOWNLOADING);
                new EmCardDataBean().start(bean.getTargetUserId(), bean.getShareId());
                break;
        }
    }
}
