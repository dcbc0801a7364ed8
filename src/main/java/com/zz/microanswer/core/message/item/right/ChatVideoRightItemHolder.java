/*
 * Renders one outgoing video message: a thumbnail, a play button, an upload overlay and a fail
 * icon. setData stores the message and loads the avatar and the local thumbnail. It decides
 * timestamp visibility from the neighbouring entry and maps the send status onto the overlay, play
 * button and fail icon. The resend dialog, playback and long-press menu all use the bean stored by
 * setData. Resend puts the row into its uploading look and persists the sending status. A long
 * press posts a menu description on EventBus unless the video is still sending.
 */
package com.zz.microanswer.core.message.item.right;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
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
import com.zz.microanswer.core.message.bean.ChatPopWindowBean;
import com.zz.microanswer.core.message.emmessage.EmHelper;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.player.VideoPlayerActivity;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.ui.DialogCompat;
import com.zz.microanswer.ui.MyChatImageView;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.TimeUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 聊天界面我的视频消息对应的item实体
 */

public class ChatVideoRightItemHolder extends BaseItemHolder {
    @BindView(R.id.time_text)
    TextView vsTime;
    @BindView(R.id.chat_item_right_avatar)
    ImageView chatItemRightAvatar;
    @BindView(R.id.chat_item_right_video)
    MyChatImageView chatItemRightVideo;
    @BindView(R.id.chat_item_right_video_player)
    FrameLayout playerBut;
    @BindView(R.id.msg_send_fail)
    ImageView sendFailView;
    @BindView(R.id.upload_bg)
    FrameLayout uploadBg;
    @BindView(R.id.msg_loading_progress)
    ProgressBar loading;

    private UserChatDetailBean bean;
    private ChatPopWindowBean chatPopWindowBean;
    private LinkedList<UserChatDetailBean> chatList;

    /**
     * Both the thumbnail and the play button open the same menu. Returning true keeps a long press
     * on the play button from also counting as a click.
     */
    @OnLongClick({R.id.chat_item_right_video, R.id.chat_item_right_video_player})
    public boolean performLongClick() {
        showPop();
        return true;
    }

    //点击头像时
    @OnClick(R.id.chat_item_right_avatar)
    public void onClick() {
        Intent intent = new Intent(itemView.getContext(), UserActivity.class);
        intent.putExtra("type", 3);
        itemView.getContext().startActivity(intent);
    }

    //点击视频按钮触发播放视频
    @OnClick(R.id.chat_item_right_video_player)
    public void performeVideoPlayer() {
        // Playback starts only for a bound message with a non-empty videoPath; otherwise the tap
        // does nothing.
        if (bean != null && !TextUtils.isEmpty(bean.videoPath)) {
            VideoPlayerActivity.startActivity(itemView.getContext(), bean.videoPath, bean.thumbPath, bean.getMsgId());
        }
    }

    public ChatVideoRightItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        sendFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing network and an unbound message both end here with the network-error
                // toast and no dialog.
                if (!NetUtils.checkNetWork(v.getContext()) || bean == null) {
                    CustomToast.makeText(v.getContext(), "网络异常，发送失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                DialogCompat.Buidler(v.getContext())
                        .layout(R.layout.dialog_resend_msg)
                        .gravity(Gravity.CENTER)
                        .click(R.id.dialog_video_resend_sure, new DialogCompat.ClickEventListener() {
                            @Override
                            public void onClick(View view, AlertDialog dialog) {
                                dialog.dismiss();
                                try {
                                    EmHelper.sendVideoMessage(bean);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Switches straight to the uploading look, matching the sending
                                // case in setData: fail icon hidden, upload overlay shown, play
                                // button hidden.
                                bean.setMsgStatus(ChatConfigs.MSG_STATUS_SENDING);
                                sendFailView.setVisibility(View.GONE);
                                uploadBg.setVisibility(View.VISIBLE);
                                playerBut.setVisibility(View.GONE);
                                // Persists the sending status through ChatDetailDaoHelper so the
                                // stored record matches the screen.
                                ChatDetailDaoHelper.getInstance().update(bean);
                            }
                        })
                        .click(R.id.dialog_video_resend_cancel, new DialogCompat.ClickEventListener() {
                            @Override
                            public void onClick(View view, AlertDialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * 设置内容
     *
     * @param pos       所在位置
     * @param chatList  消息记录
     * @param myAvatar  自己头像
     */
    public void setData(int pos, LinkedList<UserChatDetailBean> chatList, String myAvatar) {
        bean = chatList.get(pos);
        this.chatList = chatList;
        GlideUtils.loadCircleImage(chatItemRightAvatar.getContext(), myAvatar, chatItemRightAvatar);
        // The thumbnail is read from the message's local thumbPath, not from the video itself.
        GlideUtils.loadLocalImage(chatItemRightAvatar.getContext(), bean.thumbPath, chatItemRightVideo);

        //获取一下前一条数据，以此对比确定是否需要显示时间
        if (pos < chatList.size() - 1) {
            // Element pos+1 is treated as the message before this one.
            long preTime = chatList.get(pos + 1).getMsgTime();
            // Example: a gap of 70,000 ms between the two messages meets the 60,000 threshold and
            // shows the time; a gap of 10,000 hides it.
            if (Long.valueOf(bean.getMsgTime()) - Long.valueOf(preTime) >= 60000L) {
                vsTime.setVisibility(View.VISIBLE);
                vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
            } else {
                vsTime.setVisibility(View.GONE);
            }
        } else {
            // The last element has nothing to compare with, so its time is always shown.
            vsTime.setVisibility(View.VISIBLE);
            vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
        }

        //判断消息发送结果
        switch (bean.getMsgStatus()) {
            // Sending covers the video with the upload overlay and hides the play button. Success
            // shows the play button with no overlay. Status -1 keeps the play button and adds the
            // fail icon.
            case ChatConfigs.MSG_STATUS_SENDING:
                sendFailView.setVisibility(View.GONE);
                uploadBg.setVisibility(View.VISIBLE);
                playerBut.setVisibility(View.GONE);
                break;
            case ChatConfigs.MSG_STATUS_SUCCESS:
                sendFailView.setVisibility(View.GONE);
                uploadBg.setVisibility(View.GONE);
                playerBut.setVisibility(View.VISIBLE);
                break;
            case -1:
                sendFailView.setVisibility(View.VISIBLE);
                uploadBg.setVisibility(View.GONE);
                playerBut.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 显示一个popupwindow
     */
    private void showPop() {
        // No menu is posted at all while the video is sending. The text row, by contrast, still
        // posts one with delete disabled.
        if (bean.getMsgStatus() == ChatConfigs.MSG_STATUS_SENDING) {
            return;
        }
        //储存 view 位置的数组
        int[] viewLeftTopLocation = new int[2];

        //获得控件的左上角位置
        chatItemRightVideo.getLocationOnScreen(viewLeftTopLocation);
        if (chatPopWindowBean == null) {
            chatPopWindowBean = new ChatPopWindowBean();
        }
        chatPopWindowBean.y = viewLeftTopLocation[1];
        chatPopWindowBean.canCollectedFace = -1;
        chatPopWindowBean.chatDetailBean = bean;
        // Copy is never offered for a video.
        chatPopWindowBean.canCopy = false;
        // The menu is centred as 147 dp wide when recall is allowed and 90 dp otherwise. Example
        // at density 2: a 300 px thumbnail at x 200 gives 200 + (300 - 294) / 2 = 203 with recall,
        // or 200 + (300 - 180) / 2 = 260 without.
        if (bean.getMsgStatus() == ChatConfigs.MSG_STATUS_SUCCESS) {
            chatPopWindowBean.canRecation = true;
            chatPopWindowBean.x = viewLeftTopLocation[0] + (chatItemRightVideo.getWidth() - DipToPixelsUtils.dipToPixels(itemView.getContext(), 147)) / 2;
        } else {
            chatPopWindowBean.canRecation = false;
            chatPopWindowBean.x = viewLeftTopLocation[0] + (chatItemRightVideo.getWidth() - DipToPixelsUtils.dipToPixels(itemView.getContext(), 90)) / 2;
        }
        // The same reused bean object is posted on each long press.
        EventBus.getDefault().post(chatPopWindowBean);
    }
}
