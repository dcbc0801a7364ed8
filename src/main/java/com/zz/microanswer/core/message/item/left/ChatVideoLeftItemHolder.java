/*
 * Binds one incoming video message row: the sender's avatar, the name in group chats, an optional
 * timestamp, and a thumbnail whose state follows the message status. setData stores the bean that
 * every gesture handler reads. For interrupted or failed receives it also restarts the download
 * itself, so binding a row can start network work. The play button opens VideoPlayerActivity only
 * once the message is received successfully. Long-presses on the thumbnail or play button post a
 * popup request on the EventBus, and long-presses on the avatar or name in a group chat post an
 * @-mention request.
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
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.zz.microanswer.Dy.common.ChatConfigs;
import com.zz.microanswer.R;
import com.zz.microanswer.core.message.bean.AtUserBean;
import com.zz.microanswer.core.message.bean.ChatPopWindowBean;
import com.zz.microanswer.core.message.emmessage.bean.EmDownloadBean;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.player.VideoPlayerActivity;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.ui.MyChatImageView;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.TimeUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

public class ChatVideoLeftItemHolder extends BaseItemHolder {
    /**
     * Reused popup request for this row, created on the first long-press.
     */
    private ChatPopWindowBean chatPopWindowBean;
    private UserChatDetailBean bean;

    @BindView(R.id.time_text)
    TextView vsTime;
    @BindView(R.id.chat_item_left_avatar)
    ImageView chatItemLeftAvatar;
    @BindView(R.id.chat_item_left_video)
    MyChatImageView chatItemLeftVideo;
    @BindView(R.id.msg_loading_progress)
    ProgressBar mLoadingProgress;
    @BindView(R.id.user_name)
    TextView name;
    @BindView(R.id.chat_item_left_player)
    ImageView pleyerBut;
    @BindView(R.id.chat_item_right_video_progress)
    ProgressBar circleProgressBar;

    private LinkedList<UserChatDetailBean> chatList;

    @OnLongClick({R.id.chat_item_left_avatar, R.id.user_name})
    public boolean performAvatarLongClick() {
        // Group-chat only: posts the sender id and "@nick " with a trailing space, and consumes
        // the press either way.
        if (bean != null && !TextUtils.isEmpty(bean.getGroupId())) {
            //是群聊
            EventBus.getDefault().post(new AtUserBean(bean.getTargetUserId() + "", "@" + bean.getNick() + " "));
        }
        return true;
    }

    @OnClick(R.id.chat_item_left_player)
    public void performPlayVideo() {
        // Requires a bound bean whose status is success; other states, such as a download still
        // running, ignore the tap.
        if (bean != null && bean.getMsgStatus() == ChatConfigs.MSG_STATUS_SUCCESS) {
            VideoPlayerActivity.startActivity(itemView.getContext(), bean.videoPath, bean.thumbPath, bean.getMsgId());
        }
    }

    @OnLongClick({R.id.chat_item_left_video, R.id.chat_item_left_player})
    public boolean performLongClick() {
        showPop();
        return true;
    }

    public ChatVideoLeftItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        chatItemLeftVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean != null) {
                }
            }
        });
        chatItemLeftAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without network a toast is shown instead of opening the profile; the chat extra
                // is set only for one-to-one messages.
                if (NetUtils.checkNetWork(view.getContext())) {
                    Intent intent = new Intent(itemView.getContext(), UserActivity.class);
                    intent.putExtra("type", 1);
                    if (TextUtils.isEmpty(bean.getGroupId())) {
                        intent.putExtra("chat", true);
                    }
                    intent.putExtra("targetId", bean.getTargetUserId() + "");
                    itemView.getContext().startActivity(intent);
                } else {
                    Toast.makeText(view.getContext(), R.string.no_net_work, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * position must index chatList; the avatar parameter is used only when the message has no
     * group id.
     */
    public void setData(int position, LinkedList<UserChatDetailBean> chatList, String avatar) {
        bean = chatList.get(position);
        this.chatList = chatList;

        String url = "";
        if (!TextUtils.isEmpty(bean.getGroupId())) {
            String str = bean.getAvatar();
            url = str;
            //是群聊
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

        // Clears the image and background left by the row this holder last showed; only the
        // success case below loads a new thumbnail, so every other status leaves the area blank.
        chatItemLeftVideo.setImageResource(0);
        chatItemLeftVideo.setBackgroundResource(0);

        // The timestamp is shown when this message is 60,000 ms or more past the next entry: a
        // 75,000 ms gap shows it and a 20,000 ms gap hides it. The last entry always shows its
        // time.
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

        // Per the comments, 0 is received, 259 an interrupted receive and -1 a failed one. Both of
        // the latter restart the download and move to 260, whose case only shows the progress bar,
        // so rebinding a row at 260 starts no second download.
        switch (bean.getMsgStatus()) {
            case ChatConfigs.MSG_STATUS_SUCCESS:
                //接受成功 展示图片并且显示可进入播放
                GlideUtils.loadLocalImage(chatItemLeftVideo.getContext(), bean.thumbPath, chatItemLeftVideo);
                mLoadingProgress.setVisibility(View.GONE);
                pleyerBut.setVisibility(View.VISIBLE);
                break;
            case ChatConfigs.MSG_STATUS_LOADING:
                //接收中退出重新进来 显示进度条 隐藏可进入播放按钮 设置状态为正在接受并且重新开始接收
                mLoadingProgress.setVisibility(View.VISIBLE);
                pleyerBut.setVisibility(View.GONE);
                bean.setMsgStatus(ChatConfigs.MSG_STATUS_DOWNLOADING);
                new EmDownloadBean().start(bean);
                break;
            case -1:
                //失败了 显示进度条 开始重新接收并且设置状态为正在接受 隐藏可进入播放按钮
                mLoadingProgress.setVisibility(View.VISIBLE);
                new EmDownloadBean().start(bean);
                bean.setMsgStatus(ChatConfigs.MSG_STATUS_DOWNLOADING);
                pleyerBut.setVisibility(View.GONE);
                break;
            case ChatConfigs.MSG_STATUS_DOWNLOADING:
                mLoadingProgress.setVisibility(View.VISIBLE);
                pleyerBut.setVisibility(View.GONE);
                break;
            // Any other status leaves the progress bar and play button as the previous binding
            // left them.
            default:
                break;
        }
    }

    private void showPop() {
        int[] location = new int[2];
        chatItemLeftVideo.getLocationOnScreen(location);
        if (chatPopWindowBean == null) {
            chatPopWindowBean = new ChatPopWindowBean();
        }
        // Centres a 90-dip span over the thumbnail: with the thumbnail at x 50, a width of 300 px
        // and 90 dip = 270 px at density 3, x = 50 + (300 - 270) / 2 = 65.
        int x = location[0] + (chatItemLeftVideo.getWidth() - DipToPixelsUtils.dipToPixels(itemView.getContext(), 90)) / 2;
        chatPopWindowBean.x = x;
        chatPopWindowBean.y = location[1];
        chatPopWindowBean.canCollectedFace = -1;
        chatPopWindowBean.chatDetailBean = bean;
        // Video rows post with copying disabled; the text row sets it to true.
        chatPopWindowBean.canCopy = false;
        chatPopWindowBean.canRecation = false;
        EventBus.getDefault().post(chatPopWindowBean);
    }
}
