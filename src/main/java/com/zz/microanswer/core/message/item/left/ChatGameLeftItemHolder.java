/*
 * Binds one incoming mini-game message into a chat list row: setData fills the avatar, the game
 * card's image, name and description from bean.gameInfo, and the timestamp. A tap on the card
 * opens the game through WebViewActivity, and a long press posts a ChatPopWindowBean over
 * EventBus. A tap on the avatar opens the sender's profile. Every handler reads the message stored
 * by the last setData call.
 */
package com.zz.microanswer.core.message.item.left;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.zz.microanswer.Dy.common.ChatConfigs;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.WebViewActivity;
import com.zz.microanswer.core.message.bean.ChatPopWindowBean;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.TimeUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

public class ChatGameLeftItemHolder extends BaseItemHolder {

    @BindView(R.id.time_text)
    TextView vsTime;
    @BindView(R.id.chat_item_left_avatar)
    ImageView chatItemLeftAvatar;
    @BindView(R.id.chat_item_left_game_layout_img)
    ImageView chatItemLeftGameLayoutImg;
    @BindView(R.id.chat_item_left_game_layout_title)
    TextView chatItemLeftGameLayoutTitle;
    @BindView(R.id.chat_item_left_game_layout_content)
    TextView chatItemLeftGameLayoutContent;
    @BindView(R.id.chat_item_left_game_layout)
    RelativeLayout chatItemLeftGameLayout;

    /**
     * Set by setData and read by every handler, so it is null until the first bind.
     */
    private UserChatDetailBean bean;
    private ChatPopWindowBean chatPopWindowBean;
    private LinkedList<UserChatDetailBean> chatList;

    public ChatGameLeftItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // Opens the sender's profile only when a network is available. The chat flag marks
        // one-to-one chats, where the group id is empty, and the target id is sent as a string.
        chatItemLeftAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetUtils.checkNetWork(view.getContext())) {
                    Toast.makeText(view.getContext(), R.string.no_net_work, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(itemView.getContext(), UserActivity.class);
                intent.putExtra("type", 1);
                if (TextUtils.isEmpty(bean.getGroupId()))
                    intent.putExtra("chat", true);
                intent.putExtra("targetId", (bean.getTargetUserId() + ""));
                itemView.getContext().startActivity(intent);
            }
        });
    }

    /**
     * Bound to long presses on the game card. It returns true, so the tap handler does not also
     * run.
     */
    @OnLongClick(R.id.chat_item_left_game_layout)
    public boolean performLongClick() {
        showPop();
        return true;
    }

    /**
     * Does nothing when no message is bound or when the message carries no game info.
     */
    @OnClick(R.id.chat_item_left_game_layout)
    public void jumpToGame() {
        if (bean != null && bean.gameInfo != null) {
            WebViewActivity.startMiniGame(itemView.getContext(), bean.gameInfo);
        }
    }

    /**
     * Group messages show the sender's own avatar, while one-to-one chats use the avatar passed
     * in.
     */
    public void setData(int position, LinkedList<UserChatDetailBean> chatList, String avatar) {
        bean = chatList.get(position);
        this.chatList = chatList;
        GlideUtils.loadCircleImage(chatItemLeftAvatar.getContext(), (TextUtils.isEmpty(bean.getGroupId()) ? avatar : bean.getAvatar()), chatItemLeftAvatar);
        // The card's image and texts are filled only when game info is present.
        if (bean.gameInfo != null) {
            GlideUtils.loadRoundImage(itemView.getContext(), bean.gameInfo.imgUrl, chatItemLeftGameLayoutImg);
            chatItemLeftGameLayoutTitle.setText(bean.gameInfo.name);
            chatItemLeftGameLayoutContent.setText(bean.gameInfo.description);
        }
        // The time label is shown when this message's time minus the next entry's time is at least
        // 60,000 ms, and always for the last entry. For example, a gap of 59,999 ms hides it.
        if (position < chatList.size() - 1) {
            if ((bean.getMsgTime().longValue() - chatList.get(position + 1).getMsgTime().longValue()) >= (1000 * 60)) {
                vsTime.setVisibility(View.VISIBLE);
                vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
            } else {
                vsTime.setVisibility(View.GONE);
            }
        } else {
            vsTime.setVisibility(View.VISIBLE);
            vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
        }
        switch (bean.getMsgStatus()) {
            case ChatConfigs.MSG_STATUS_SUCCESS:

                break;
        }
    }

    /**
     * Centers a 90 dp popup over the card using x = left + (cardWidth - popup pixels) / 2, with y
     * at the card's top edge. canCollectedFace is -1 here, while the sticker rows use 0 or 1.
     */
    private void showPop() {
        int[] locations = new int[2];
        chatItemLeftGameLayout.getLocationOnScreen(locations);

        if (chatPopWindowBean == null) {
            chatPopWindowBean = new ChatPopWindowBean();
        }
        chatPopWindowBean.x = locations[0] + (chatItemLeftGameLayout.getWidth() - DipToPixelsUtils.dipToPixels(itemView.getContext(), 90)) / 2;
        chatPopWindowBean.y = locations[1];
        chatPopWindowBean.canCollectedFace = -1;

        chatPopWindowBean.chatDetailBean = bean;
        chatPopWindowBean.canCopy = false;
        chatPopWindowBean.canRecation = false;

        EventBus.getDefault().post(chatPopWindowBean);
    }
}
