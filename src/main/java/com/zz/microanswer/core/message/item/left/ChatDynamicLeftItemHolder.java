/*
 * Binds one received shared-post card in a chat list: the sender avatar, the cover image, the post
 * text, a title made from the distance and the first tag, a time label and a progress bar driven
 * by the message status. setData must run for each bind before the click handlers are used,
 * because the avatar click reads the bean it stores without a null check, and the cover click also
 * reads it. Taps open the sender's profile or a detail screen. Long presses post events on the
 * default EventBus: an at-mention for group messages, or a popup position bean for the cover. A
 * status of -1 starts a fetch of the card data and changes the status first.
 */
package com.zz.microanswer.core.message.item.left;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnLongClick;

import com.zz.microanswer.Dy.common.ChatConfigs;
import com.zz.microanswer.R;
import com.zz.microanswer.core.home.card.ImageDetailActivity;
import com.zz.microanswer.core.home.card.RecommendActivity;
import com.zz.microanswer.core.message.bean.AtUserBean;
import com.zz.microanswer.core.message.bean.ChatPopWindowBean;
import com.zz.microanswer.core.message.emmessage.bean.EmCardDataBean;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.ui.MyChatImageView;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.TimeUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

public class ChatDynamicLeftItemHolder extends BaseItemHolder {

    @BindView(R.id.chat_item_left_avatar)
    ImageView chatItemLeftAvatar;
    @BindView(R.id.chat_item_left_dynamic_img)
    MyChatImageView chatItemLeftDynamicImg;
    @BindView(R.id.chat_item_left_dynamic_title)
    TextView chatItemLeftDynamicTitle;
    @BindView(R.id.chat_item_left_dynamic_content)
    TextView chatItemLeftDynamicContent;
    @BindView(R.id.video_time_text)
    TextView videoTimeText;
    @BindView(R.id.time_text)
    TextView timeText;
    @BindView(R.id.msg_send_fail)
    ImageView msgSendFail;
    @BindView(R.id.msg_loading_progress)
    ProgressBar mLoadingProgress;

    /**
     * Whole message list from the last setData, kept with the bound entry.
     */
    private LinkedList<UserChatDetailBean> chatList;
    /**
     * Created on the first long press and then reused, so every popup event posts the same changed
     * object.
     */
    private ChatPopWindowBean chatPopWindowBean;
    /**
     * Message bound by the last setData; the click and long-press handlers read it when they fire,
     * not when they are set up.
     */
    private UserChatDetailBean bean;
    private String avatar;

    /**
     * Returning true marks the long press as handled.
     */
    @OnLongClick(R.id.chat_item_left_dynamic_img)
    public boolean performShowClick() {
        showPop();
        return true;
    }

    @OnLongClick(R.id.chat_item_left_avatar)
    public boolean performAvatarLongClick() {
        if (bean != null && !TextUtils.isEmpty(bean.getGroupId()))
            EventBus.getDefault().post(new AtUserBean(bean.getTargetUserId() + "", "@" + bean.getNick() + " "));
        return true;
    }

    /**
     * Views are bound before the listeners are set because the listeners are attached to the bound
     * fields.
     */
    public ChatDynamicLeftItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        chatItemLeftAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network a toast is shown and nothing is opened.
                if (!NetUtils.checkNetWork(v.getContext())) {
                    Toast.makeText(v.getContext(), R.string.no_net_work, Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent(itemView.getContext(), UserActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("targetId", bean.getTargetUserId() + "");
                intent.putExtra("chat", true);
                itemView.getContext().startActivity(intent);
            }
        });


        chatItemLeftDynamicImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Type 3 shares, the ones that also show videoTimeText, open RecommendActivity;
                // all other types open ImageDetailActivity with the same share id, null and 3.
                if (bean != null && bean.shareInfoBean != null) {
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
     * pos must be a valid index into chatList, and the time label compares this entry with the one
     * at pos + 1.
     */
    public void setData(int pos, LinkedList<UserChatDetailBean> chatList, String avatar) {
        bean = chatList.get(pos);
        this.chatList = chatList;
        this.avatar = avatar;

        GlideUtils.loadCircleImage(chatItemLeftAvatar.getContext(), avatar, chatItemLeftAvatar);
        // A bean with no shareInfoBean leaves the card views as an earlier bind set them.
        if (bean.shareInfoBean != null) {

            if (bean.shareInfoBean.type == 3) {
                videoTimeText.setVisibility(View.VISIBLE);
            } else {
                videoTimeText.setVisibility(View.GONE);
            }
            // The avatar URL is written into the bean as the cover, so later binds of this message
            // find it already set.
            if (TextUtils.isEmpty(bean.shareInfoBean.coverImg)) {
                bean.shareInfoBean.coverImg = avatar;
            }

            // Any URL that contains ".gif" anywhere goes to the gif loader.
            if (bean.shareInfoBean.coverImg.contains(".gif")) {
                GlideUtils.loadGif(chatItemLeftAvatar.getContext(), bean.shareInfoBean.coverImg, chatItemLeftDynamicImg, 10);
            } else {
                GlideUtils.loadImage(chatItemLeftAvatar.getContext(), bean.shareInfoBean.coverImg, chatItemLeftDynamicImg);
            }

            chatItemLeftDynamicContent.setText(bean.shareInfoBean.shareContent);
            // The title is built again for each bound card. For example, distance "2km" and tags
            // ["food", ...] give "2km，food".
            StringBuilder title = new StringBuilder();

            if (!TextUtils.isEmpty(bean.shareInfoBean.distance)) {
                title.append(bean.shareInfoBean.distance);
            }

            if (bean.shareInfoBean.tags != null && bean.shareInfoBean.tags.size() > 0) {
                if (title.length() > 0) {
                    title.append("，");
                }
                title.append(bean.shareInfoBean.tags.get(0));
            }

            // An empty title also clears the text that a card bound before may have left.
            chatItemLeftDynamicTitle.setText(title.toString());
        }

        // The label shows when this message is at least 60,000 ms newer than the next entry:
        // 1,000,000 against 930,000 gives 70,000 and shows; against 950,000 it gives 50,000 and
        // hides. The last entry always shows. Non-numeric times make Long.valueOf throw
        // NumberFormatException.
        if (pos < chatList.size() - 1) {
            if (Long.valueOf(bean.getMsgTime()) - Long.valueOf(chatList.get(pos + 1).getMsgTime()) >= 60 * 1000) {
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
            } else {
                timeText.setVisibility(View.GONE);
            }
        } else {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
        }

        switch (bean.getMsgStatus()) {
            case -1:
                // card data not loaded yet: mark as loading and fetch it
                mLoadingProgress.setVisibility(View.VISIBLE);
                // Moving to 260 before fetching means the next bind only shows the progress bar
                // and does not start a second fetch.
                bean.setMsgStatus(ChatConfigs.MSG_STATUS_DOWNLOADING);
                // The fetch is keyed by the target user id and the share id of this message.
                new EmCardDataBean().start(bean.getTargetUserId(), bean.getShareId());
                break;
            case ChatConfigs.MSG_STATUS_SUCCESS:
                mLoadingProgress.setVisibility(View.GONE);
                break;
            case ChatConfigs.MSG_STATUS_LOADING:
            case ChatConfigs.MSG_STATUS_DOWNLOADING:
                mLoadingProgress.setVisibility(View.VISIBLE);
                break;
            // Other statuses leave the progress bar as it is.
            default:
                break;
        }
    }


    /**
     * Centres a popup 90dp wide over the cover image's top edge, then posts it for subscribers to
     * ChatPopWindowBean.
     */
    private void showPop() {
        int location[] = new int[2];
        chatItemLeftDynamicImg.getLocationOnScreen(location);
        if (chatPopWindowBean == null)
            chatPopWindowBean = new ChatPopWindowBean();

        // For example, an image at screen x 100 that is 300px wide, with 90dp equal to 270px at
        // density 3, gives 100 + (300 - 270) / 2 = 115.
        chatPopWindowBean.x = location[0] + (chatItemLeftDynamicImg.getWidth() - DipToPixelsUtils.dipToPixels(itemView.getContext(), 90f)) / 2;
        chatPopWindowBean.y = location[1];
        chatPopWindowBean.canCollectedFace = -1;
        chatPopWindowBean.chatDetailBean = bean;
        // Copying and recation are switched off for card messages.
        chatPopWindowBean.canCopy = false;
        chatPopWindowBean.canRecation = false;

        EventBus.getDefault().post(chatPopWindowBean);
    }

}
