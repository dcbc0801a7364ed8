/*
 * Binds one incoming location message into a chat list row and handles its taps. setData first
 * takes the message at a position from the shared list. It then sizes the map thumbnail, picks the
 * avatar and decides whether to show a timestamp by comparing with the next list entry. Finally it
 * drives the thumbnail through its load states, starting a download when needed. The constructor
 * sets up the click handlers once, and they and the long-press handlers read the message field
 * later, so they act on whatever setData bound last. Long presses post events on the default
 * EventBus instead of acting directly.
 */
package com.zz.microanswer.core.message.item.left;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnLongClick;

import com.zz.microanswer.Dy.common.ChatConfigs;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.LocationActivity;
import com.zz.microanswer.core.message.bean.AtUserBean;
import com.zz.microanswer.core.message.bean.ChatPopWindowBean;
import com.zz.microanswer.core.message.emmessage.bean.EmDownloadBean;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.ui.MyChatImageView;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.TimeUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述:地图左侧消息
 */

public class ChatMapLeftItemHolder extends BaseItemHolder {
    public ChatMapLeftItemHolder(View itemView) {
        super(itemView);
        // Views must be bound before the listeners below are attached, because the listeners are
        // set on the bound fields.
        ButterKnife.bind(this, itemView);


        sendFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network the tap does nothing and the failure icon stays visible, with no
                // message to the user.
                if (!NetUtils.checkNetWork(v.getContext())) {
                    return;
                }
                // The icon can be tapped before any message is bound; without a message there is
                // nothing to write back.
                if (bean == null) {
                    return;
                }
                sendFailView.setVisibility(View.GONE);
                ChatDetailDaoHelper.getInstance().update(bean);

            }
        });
        chatItemLeftAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the failure icon, a missing network here is reported to the user with a
                // toast.
                if (!NetUtils.checkNetWork(view.getContext())) {
                    Toast.makeText(view.getContext(), R.string.no_net_work, Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(itemView.getContext(), UserActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("targetId", bean.getTargetUserId() + "");
                // Only messages with an empty group id get the chat extra.
                if (TextUtils.isEmpty(bean.getGroupId()))
                    intent.putExtra("chat", true);
                itemView.getContext().startActivity(intent);
            }
        });
        chatItemLeftMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bound message's coordinates and place name to the location screen.
                Intent intent = new Intent(itemView.getContext(), LocationActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("lat", bean.lat);
                intent.putExtra("lng", bean.lng);
                intent.putExtra("address", bean.mapName);
                itemView.getContext().startActivity(intent);
            }
        });
    }

    /**
     * Message currently shown by this row; null until the first setData call, and replaced on
     * every rebind.
     */
    private UserChatDetailBean bean;
    @BindView(R.id.time_text)
    TextView vsTime;
    @BindView(R.id.chat_item_left_avatar)
    ImageView chatItemLeftAvatar;
    @BindView(R.id.chat_item_left_map)
    MyChatImageView chatItemLeftMap;
    @BindView(R.id.chat_item_left_map_title)
    TextView chatItemLeftMapTitle;
    @BindView(R.id.msg_send_fail)
    ImageView sendFailView;
    @BindView(R.id.msg_loading_progress)
    ProgressBar mLoadingProgress;
    @BindView(R.id.user_name)
    TextView name;

    @OnLongClick({R.id.chat_item_left_avatar, R.id.user_name})
    public boolean performAvatarLongClick() {
        if (bean != null && !TextUtils.isEmpty(bean.getGroupId())) {
            EventBus.getDefault().post(new AtUserBean(bean.getTargetUserId() + "", "@" + bean.getNick() + " "));
        }

        return true;
    }

    public void setData(int position, LinkedList<UserChatDetailBean> datas, String avatar) {
        bean = datas.get(position);

        // The thumbnail is forced to 200 by 135 dp on every bind, whatever size the layout gave
        // it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chatItemLeftMap.getLayoutParams();
        params.height = DipToPixelsUtils.dipToPixels(itemView.getContext(), 135);
        params.width = DipToPixelsUtils.dipToPixels(itemView.getContext(), 200);
        chatItemLeftMap.setLayoutParams(params);

        // In group rows each message carries its sender's avatar; otherwise the avatar passed in
        // by the caller is used for every row.
        GlideUtils.loadCircleImage(chatItemLeftAvatar.getContext(), !TextUtils.isEmpty(bean.getGroupId()) ? bean.getAvatar() : avatar, chatItemLeftAvatar);

        if (!TextUtils.isEmpty(bean.getGroupId())) {
            name.setVisibility(View.VISIBLE);
            name.setText(bean.getNick());
        } else {
            name.setVisibility(View.GONE);
        }
        chatItemLeftMapTitle.setText(bean.mapName);

        // Clearing first means a rebound row shows no earlier map picture; only the success case
        // below loads a new one.
        chatItemLeftMap.setImageResource(0);
        chatItemLeftMap.setBackgroundResource(0);

        // Compares this message's time with the entry after it. With times 120000 and 30000 the
        // gap is 90000 ms, at least 60000, so the time is shown; a gap of 30000 would hide it.
        // Both times must be numeric strings or Long.valueOf throws.
        if (position < datas.size() - 1) {
            // 不是最后一条消息，判断时间间隔
            long dur = Long.valueOf(bean.getMsgTime())
                    - Long.valueOf(datas.get(position + 1).getMsgTime());
            if (dur >= 1000 * 60) {
                vsTime.setVisibility(View.VISIBLE);
                vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
            } else {
                vsTime.setVisibility(View.GONE);
            }

        } else {
            // 是最后一条消息 显示时间
            vsTime.setVisibility(View.VISIBLE);
            vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
        }

        // Statuses not listed fall to default, which leaves the progress bar as the previous bind
        // set it.
        switch (bean.getMsgStatus()) {
            case ChatConfigs.MSG_STATUS_SUCCESS:
                // Success loads the full image from bigImg into the thumbnail and hides the
                // spinner.
                GlideUtils.loadImage(chatItemLeftAvatar.getContext(), bean.bigImg, chatItemLeftMap);
                mLoadingProgress.setVisibility(View.GONE);
                break;

            // The status becomes 260 before the download starts. 260 only shows the progress bar,
            // so rebinding the row does not start a second download.
            case -1:
            case ChatConfigs.MSG_STATUS_LOADING:
                // 显示加载。更改状态
                mLoadingProgress.setVisibility(View.VISIBLE);

                // 下载
                bean.setMsgStatus(ChatConfigs.MSG_STATUS_DOWNLOADING);
                new EmDownloadBean().start(bean);
                break;
            case ChatConfigs.MSG_STATUS_DOWNLOADING:
                mLoadingProgress.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Created on the first long press and reused afterwards, so every event this row posts is the
     * same object with its fields overwritten.
     */
    private ChatPopWindowBean chatPopWindowBean;

    @OnLongClick(R.id.chat_item_left_map)
    public boolean performShowClick() {
        showPop();
        return true;
    }

    private void showPop() {
        int[] locations = new int[2];
        chatItemLeftMap.getLocationOnScreen(locations);
        if (chatPopWindowBean == null) {
            chatPopWindowBean = new ChatPopWindowBean();
        }
        // Centres a 90 dp wide popup over the thumbnail. At 3x density, with the view at x 100 and
        // 600 px wide, x = 100 + (600 - 270) / 2 = 265; y is the thumbnail's top edge.
        chatPopWindowBean.x = locations[0] + (chatItemLeftMap.getWidth() - DipToPixelsUtils.dipToPixels(itemView.getContext(), 90)) / 2;
        chatPopWindowBean.y = locations[1];
        chatPopWindowBean.canCollectedFace = -1;
        chatPopWindowBean.chatDetailBean = bean;
        chatPopWindowBean.canCopy = false;
        chatPopWindowBean.canRecation = false;
        EventBus.getDefault().post(chatPopWindowBean);
    }
}
