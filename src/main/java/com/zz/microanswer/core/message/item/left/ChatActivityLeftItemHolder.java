/*
 * Binds one chat-list row for an activity card sent by the other party, showing their avatar, a
 * cover image, a description and a timestamp shown only when needed. setData stores the message
 * bean that every handler reads, so it must run before any tap matters. Tapping the row opens the
 * card's web page with the current user id attached. Tapping the avatar opens the sender's profile
 * when the network is up, and long-pressing it in a group posts an @-mention event. Long-pressing
 * the image posts a popup request over EventBus rather than showing a popup itself.
 */
package com.zz.microanswer.core.message.item.left;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnLongClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.common.WebViewActivity;
import com.zz.microanswer.core.message.bean.AtUserBean;
import com.zz.microanswer.core.message.bean.ChatPopWindowBean;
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

//对方发起的活动
public class ChatActivityLeftItemHolder extends BaseItemHolder {

    @BindView(R.id.time_text)
    TextView timeText;
    @BindView(R.id.chat_item_left_avatar)
    ImageView chatItemLeftAvatar;
    @BindView(R.id.chat_item_left_activity_img)
    MyChatImageView chatItemLeftActivityImg;
    @BindView(R.id.chat_item_left_activity_content)
    TextView chatItemLeftActivityContent;


    /**
     * Message shown by this row, set by setData and read by all click and long-click handlers; it
     * stays null until the first bind.
     */
    private UserChatDetailBean bean;
    /**
     * Created on the first long press and then reused, with its fields overwritten before each
     * post.
     */
    private ChatPopWindowBean chatPopWindowBean;

    @OnLongClick({R.id.chat_item_left_avatar})
    public boolean performAvatarLongClick() {
        // Only messages with a non-empty group id produce the mention event; in one-to-one chats
        // the long press is still consumed.
        if (bean != null && !TextUtils.isEmpty(bean.getGroupId())) {
            EventBus.getDefault().post(new AtUserBean(bean.getTargetUserId() + "", "@" + bean.getNick() + " "));
        }
        // Returning true consumes the long press so no normal click follows it.
        return true;
    }

    @OnLongClick({R.id.chat_item_left_activity_img})
    public boolean performShowClick() {
        showPop();
        return true;
    }

    public ChatActivityLeftItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row with no bean yet, or a card with an empty url, ignores taps.
                if (bean != null && !TextUtils.isEmpty(bean.contentInfo.url)) {
                    Intent intent = new Intent(v.getContext(), WebViewActivity.class);
                    // The uid is joined with '&' straight after whatever the stored url already
                    // holds, so a url without a query part gets no '?'.
                    intent.putExtra("url", bean.contentInfo.url + "&uid=" + UserInfoManager.getInstance().getUid());
                    intent.putExtra("content", bean.getContent());
                    v.getContext().startActivity(intent);
                }
            }
        });

        chatItemLeftAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without network only a toast appears and no profile screen opens.
                if (!NetUtils.checkNetWork(v.getContext())) {
                    Toast.makeText(v.getContext(), R.string.no_net_work, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(v.getContext(), UserActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("targetId", bean.getTargetUserId() + "");
                    intent.putExtra("chat", true);
                    v.getContext().startActivity(intent);
                }
            }
        });

    }

    public void setData(int position, LinkedList<UserChatDetailBean> datas, String chatFriendAvatar) {
        // Stored first because every listener set up in the constructor reads this field.
        bean = datas.get(position);

        //设置头像
        GlideUtils.loadCircleImage(chatItemLeftAvatar.getContext(),
                chatFriendAvatar,
                chatItemLeftAvatar);

        // The avatar above always comes from the chatFriendAvatar argument, while the card image
        // comes from the bean's contentInfo.
        GlideUtils.loadImage(chatItemLeftAvatar.getContext(),
                bean.contentInfo.coverImage,
                chatItemLeftActivityImg);

        chatItemLeftActivityContent.setText(bean.contentInfo.desc);

        // A row that has a following entry hides its time when this message's time minus that
        // entry's time is under 60,000 (one minute in milliseconds); for example 1,000,030,000
        // minus 1,000,000,000 gives 30,000, so the time is hidden. A negative difference also
        // hides it.
        if (position < datas.size() - 1) {
            if (Long.valueOf(bean.getMsgTime()) - Long.valueOf(datas.get(position + 1).getMsgTime()) < 60 * 1000) {
                timeText.setVisibility(View.GONE);
            } else {
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
            }
        } else {
            // The last entry in the list always shows its time.
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
        }


    }


    private void showPop() {
        int[] location = new int[2];
        chatItemLeftActivityImg.getLocationOnScreen(location);
        if (chatPopWindowBean == null) {
            chatPopWindowBean = new ChatPopWindowBean();
        }
        // Places a popup 90dp wide centred over the image; with an image 300px wide and 90dp equal
        // to 270px, x becomes the image's left edge plus 15.
        chatPopWindowBean.x = location[0] + ((chatItemLeftActivityImg.getWidth() - DipToPixelsUtils.dipToPixels(itemView.getContext(), 90)) / 2);
        chatPopWindowBean.y = location[1];
        chatPopWindowBean.canCollectedFace = -1;
        chatPopWindowBean.chatDetailBean = bean;

        //设置复制开关
        chatPopWindowBean.canCopy = false;

        // Like copy, the canRecation flag is switched off for activity cards.
        chatPopWindowBean.canRecation = false;
        // Any EventBus subscriber for ChatPopWindowBean receives the request and the holder's
        // bean, and it is that subscriber that decides what to show.
        EventBus.getDefault().post(chatPopWindowBean);

    }
}
