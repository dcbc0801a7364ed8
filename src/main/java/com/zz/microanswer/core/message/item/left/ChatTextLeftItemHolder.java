/*
 * Binds one incoming text message row in a chat list and sends its gestures elsewhere. setData
 * stores the message bean that every listener reads, so it must run before any gesture counts.
 * Long-pressing the text posts a popup request on the EventBus. Long-pressing the avatar or name
 * in a group chat (a non-empty group id) posts an @-mention. Tapping the avatar opens the sender's
 * profile, and tapping the failure icon hides it and writes the bean back through
 * ChatDetailDaoHelper.
 */
package com.zz.microanswer.core.message.item.left;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnLongClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.bean.AtUserBean;
import com.zz.microanswer.core.message.bean.ChatPopWindowBean;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.TimeUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

public class ChatTextLeftItemHolder extends BaseItemHolder {
    /**
     * Created on the first long-press, then refilled and reposted, so every post from this row is
     * the same object.
     */
    private ChatPopWindowBean chatPopWindowBean;
    /**
     * Message from the latest setData; null before that.
     */
    private UserChatDetailBean bean;
    @BindView(R.id.time_text)
    TextView vsTime;
    @BindView(R.id.chat_item_left_avatar)
    ImageView chatItemLeftAvatar;
    @BindView(R.id.chat_item_left_text)
    TextView chatItemLeftText;
    @BindView(R.id.msg_send_fail)
    ImageView sendFailView;
    @BindView(R.id.user_name)
    TextView name;

    /**
     * Returning true consumes the long-press so no ordinary click follows.
     */
    @OnLongClick(R.id.chat_item_left_text)
    public boolean performShowClick() {
        showPop();
        return true;
    }

    @OnLongClick({R.id.chat_item_left_avatar, R.id.user_name})
    public boolean performAvatarLongClick() {
        // Only group chats post an AtUserBean, holding the sender id as a string and "@nick " with
        // a trailing space, e.g. nick Amy gives "@Amy ".
        if (bean != null && !TextUtils.isEmpty(bean.getGroupId())) {
            //是群聊
            EventBus.getDefault().post(new AtUserBean(bean.getTargetUserId() + "", "@" + bean.getNick() + " "));
        }
        return true;
    }

    public ChatTextLeftItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        sendFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps do nothing; online ones hide the icon and pass the bound bean to
                // ChatDetailDaoHelper.update.
                if (NetUtils.checkNetWork(v.getContext())) {
                    if (null != bean) {
                        sendFailView.setVisibility(View.GONE);
                        ChatDetailDaoHelper.getInstance().update(bean);
                    }
                }
            }
        });
        chatItemLeftAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetUtils.checkNetWork(view.getContext())) {
                    Intent intent = new Intent(itemView.getContext(), UserActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("targetId", bean.getTargetUserId() + "");
                    // The chat extra is added only for one-to-one messages.
                    if (TextUtils.isEmpty(bean.getGroupId())) {
                        intent.putExtra("chat", true);
                    }
                    itemView.getContext().startActivity(intent);
                } else {
                    Toast.makeText(view.getContext(), R.string.no_net_work, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * position must index chatList; avatar is used only when the message has no group id, while
     * group messages carry their own.
     */
    public void setData(int position, LinkedList<UserChatDetailBean> chatList, String avatar) {
        bean = chatList.get(position);
        String url = "";
        if (!TextUtils.isEmpty(bean.getGroupId())) {
            String str = bean.getAvatar();
            url = str;
        } else {
            url = avatar;
        }
        GlideUtils.loadCircleImage(chatItemLeftAvatar.getContext(), url, chatItemLeftAvatar);
        if (!TextUtils.isEmpty(bean.getGroupId())) {
            //是群聊
            name.setVisibility(View.VISIBLE);
            name.setText(bean.getNick());
        } else {
            name.setVisibility(View.GONE);
        }
        // A prepared spannable wins over plain text; LinkMovementMethod lets its clickable spans
        // react to taps.
        if (bean.spannableString == null) {
            chatItemLeftText.setText(bean.textContent);
        } else {
            chatItemLeftText.setText(bean.spannableString);
            chatItemLeftText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Shows the time when this message is at least 60,000 ms past the next entry:
        // 1,000,090,000 against 1,000,000,000 gives 90,000 and shows it, while a 30,000 gap hides
        // it. The last entry always shows its time.
        if (position < (chatList.size() - 1)) {
            //是否显示时间戳
            long curTime = Long.valueOf(bean.getMsgTime());
            long lastTime = Long.valueOf(chatList.get(position + 1).getMsgTime());
            if ((curTime - lastTime) >= 60 * 1000) {
                vsTime.setVisibility(View.VISIBLE);
                vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
            } else {
                vsTime.setVisibility(View.GONE);
            }
        } else {
            vsTime.setVisibility(View.VISIBLE);
            vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
        }
        if (bean.getMsgStatus() == -1) {
            sendFailView.setVisibility(View.VISIBLE);
        } else {
            sendFailView.setVisibility(View.GONE);
        }
    }

    private void showPop() {
        int[] location = new int[2];
        chatItemLeftText.getLocationOnScreen(location);
        if (chatPopWindowBean == null) {
            chatPopWindowBean = new ChatPopWindowBean();
        }
        // Centres a 173-dip span over the bubble: with a left edge of 100, a width of 400 px and
        // 173 dip = 346 px at density 2, x = 100 + (400 - 346) / 2 = 127.
        int x = location[0] + (chatItemLeftText.getWidth() - DipToPixelsUtils.dipToPixels(itemView.getContext(), 173)) / 2;
        chatPopWindowBean.x = x;
        chatPopWindowBean.y = location[1];
        chatPopWindowBean.canCollectedFace = -1;
        chatPopWindowBean.chatDetailBean = bean;
        chatPopWindowBean.canCopy = true;
        chatPopWindowBean.canRecation = false;
        EventBus.getDefault().post(chatPopWindowBean);
    }
}
