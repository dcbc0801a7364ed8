/*
 * Binds one received voice-message row and uses the bean's message status to drive downloading,
 * unread marking and playback. setData sizes the bubble by duration, shows the avatar and a
 * nickname in groups, decides whether to show the time, matches the play animation to the status,
 * and starts a download through EmDownloadBean for status -1 or LOADING. Tapping the bubble calls
 * startAudio, which marks an unread message read and saves it, sets PLAYING, starts the animation,
 * plays the file through Mp3Manager and registers this holder there. stopAudio undoes the playing
 * state, and long presses post mention or popup events over EventBus.
 */
package com.zz.microanswer.core.message.item.left;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.v4.content.PermissionChecker;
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
import com.zz.microanswer.core.message.ChatDetailActivity;
import com.zz.microanswer.core.message.Mp3Manager;
import com.zz.microanswer.core.message.bean.AtUserBean;
import com.zz.microanswer.core.message.bean.ChatPopWindowBean;
import com.zz.microanswer.core.message.emmessage.bean.EmDownloadBean;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.TimeUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

//对方语音
public class ChatAudioLeftItemHolder extends BaseItemHolder {

    @BindView(R.id.time_text)
    TextView vsTime;
    @BindView(R.id.chat_item_left_avatar)
    ImageView chatItemLeftAvatar;
    @BindView(R.id.chat_item_left_audio_img)
    ImageView chatItemLeftAudioImg;
    @BindView(R.id.chat_item_left_audio_time)
    TextView chatItemLeftAudioTime;
    @BindView(R.id.chat_item_left_audio_layout)
    View audioLayout;
    @BindView(R.id.msg_send_fail)
    ImageView sendFailView;
    @BindView(R.id.msg_audio_unread)
    View unReadPoint;
    @BindView(R.id.msg_loading_progress)
    ProgressBar mLoadingProgress;
    @BindView(R.id.user_name)
    TextView name;

    /**
     * Set by setData and shared by all handlers and by startAudio and stopAudio.
     */
    private UserChatDetailBean bean;
    /**
     * Created on the first long press and reused, with its fields overwritten before each post.
     */
    private ChatPopWindowBean chatPopWindowBean;

    /**
     * The nickname label also triggers the mention, so either the avatar or the name works in a
     * group.
     */
    @OnLongClick({R.id.chat_item_left_avatar, R.id.user_name})
    public boolean performAvatarLongClick() {
        if (bean != null && !TextUtils.isEmpty(bean.getGroupId())) {
            EventBus.getDefault().post(new AtUserBean(bean.getTargetUserId() + "", "@" + bean.getNick() + " "));
        }
        return true;
    }

    @OnLongClick({R.id.chat_item_left_audio_layout})
    public boolean performShowClick() {
        showPop();
        return true;
    }

    //是否正在播放, true--正在播放，false--未播放
    private boolean isAudioPlaying = false;
    private boolean isFirstInit = true;

    public ChatAudioLeftItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //下载中不可以点击
                if (bean == null || bean.getMsgStatus() == ChatConfigs.MSG_STATUS_DOWNLOADING
                        || bean.getMsgStatus() == ChatConfigs.MSG_STATUS_LOADING) {
                    // A tap before the first bind, while bean is still null, is ignored as well.
                    return;
                }
                // The content may be a remote address or a local path, and startAudio resolves
                // which one to play.
                startAudio(bean.getContent());
            }
        });

        sendFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry does nothing without network, and unlike the avatar tap it shows no toast.
                if (!NetUtils.checkNetWork(v.getContext())) return;
                if (bean == null) return;
                //重试
                sendFailView.setVisibility(View.GONE);
                // Retry only hides the failure icon and saves the bean again through
                // ChatDetailDaoHelper.
                ChatDetailDaoHelper.getInstance().update(bean);
            }
        });

        chatItemLeftAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetUtils.checkNetWork(view.getContext())) {
                    Toast.makeText(view.getContext(), R.string.no_net_work, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(itemView.getContext(), UserActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("targetId", bean.getTargetUserId() + "");
                    // The chat flag is added only for one-to-one messages, those with an empty
                    // group id.
                    if (TextUtils.isEmpty(bean.getGroupId())) {
                        intent.putExtra("chat", true);
                    }
                    itemView.getContext().startActivity(intent);
                }
            }
        });
    }

    public void setData(int position, LinkedList<UserChatDetailBean> datas, String chatFriendAvatar) {
        // Stored first because every listener and both audio methods read this field.
        bean = datas.get(position);
        //设置音频item的宽度
        setAudioItemWidth(itemView.getContext(), audioLayout, bean.getAudioTime());
        // Duration label in seconds, for example 12 shows "12s".
        chatItemLeftAudioTime.setText(bean.getAudioTime() + "s");

        //设置头像
        GlideUtils.loadCircleImage(chatItemLeftAvatar.getContext(),
                TextUtils.isEmpty(bean.getGroupId()) ? chatFriendAvatar : bean.getAvatar(),
                chatItemLeftAvatar);

        // Nicknames appear only in group chats; one-to-one rows hide the label, and their avatar
        // comes from chatFriendAvatar rather than the bean.
        if (!TextUtils.isEmpty(bean.getGroupId())) {
            name.setVisibility(View.VISIBLE);
            name.setText(bean.getNick());
        } else {
            name.setVisibility(View.GONE);
        }

        // The time is hidden when it is under 60,000 (one minute in milliseconds) after the
        // following entry; the last entry always shows it.
        if (position < datas.size() - 1) {
            if (Long.valueOf(bean.getMsgTime()) - Long.valueOf(datas.get(position + 1).getMsgTime()) < 60 * 1000) {
                vsTime.setVisibility(View.GONE);
            } else {
                vsTime.setVisibility(View.VISIBLE);
                vsTime.setText(TimeUtils.parseChatTime(Long.valueOf(bean.getMsgTime())));
            }
        } else {
            vsTime.setVisibility(View.VISIBLE);
            vsTime.setText(TimeUtils.parseChatTime(Long.valueOf(bean.getMsgTime())));
        }


        // Reset on each bind because a recycled row may carry another message's animation, and the
        // casts below need this drawable to be an AnimationDrawable.
        chatItemLeftAudioImg.setBackgroundResource(R.drawable.animator_left_play);
        if (bean.getMsgStatus() == ChatConfigs.MSG_STATUS_PLAYING) {
            AnimationDrawable animationDrawable = (AnimationDrawable) chatItemLeftAudioImg.getBackground();
            animationDrawable.start();
        } else {
            AnimationDrawable animationDrawable = (AnimationDrawable) chatItemLeftAudioImg.getBackground();
            animationDrawable.stop();
        }


        // Status -1 and LOADING both start a download, SUCCESS and UNREAD only toggle the unread
        // dot, and DOWNLOADING only shows progress.
        switch (bean.getMsgStatus()) {
            case -1: //开始下载
                mLoadingProgress.setVisibility(View.VISIBLE);
                unReadPoint.setVisibility(View.GONE);

                // Switching to DOWNLOADING before the download starts means a later rebind takes
                // the DOWNLOADING branch and starts no second download.
                bean.setMsgStatus(ChatConfigs.MSG_STATUS_DOWNLOADING);
                // The content address is copied into bigImg before the bean is handed to
                // EmDownloadBean.
                bean.bigImg = bean.getContent();

                new EmDownloadBean().start(bean);
                break;
            case ChatConfigs.MSG_STATUS_SUCCESS: //已读
                mLoadingProgress.setVisibility(View.GONE);
                unReadPoint.setVisibility(View.GONE);
                break;
            case ChatConfigs.MSG_STATUS_UNREAD: //没读
                mLoadingProgress.setVisibility(View.GONE);
                unReadPoint.setVisibility(View.VISIBLE);
                break;
            case ChatConfigs.MSG_STATUS_LOADING: //开始下载
                mLoadingProgress.setVisibility(View.VISIBLE);
                unReadPoint.setVisibility(View.GONE);

                // Same steps as the -1 case, so both statuses end in DOWNLOADING with one download
                // started.
                bean.setMsgStatus(ChatConfigs.MSG_STATUS_DOWNLOADING);
                bean.bigImg = bean.getContent();

                EmDownloadBean downloadBean = new EmDownloadBean();
                downloadBean.start(bean);
                break;
            case ChatConfigs.MSG_STATUS_DOWNLOADING: //下载中
                mLoadingProgress.setVisibility(View.VISIBLE);
                unReadPoint.setVisibility(View.GONE);
                break;
            // Other statuses, PLAYING among them, leave the progress bar and unread dot as the
            // last bind set them.
            default:
                break;
        }

    }

    //停止播放
    public boolean stopAudio() {
        // Returns true only when the message was playing; in any other state nothing changes.
        boolean flag = false;
        if (bean.getMsgStatus() == ChatConfigs.MSG_STATUS_PLAYING) {
            flag = true;
            // A stopped message goes back to SUCCESS, so it shows as read.
            bean.setMsgStatus(ChatConfigs.MSG_STATUS_SUCCESS);
            // Setting 0 first makes the next call load a new drawable, since setting the same
            // resource id again is ignored; this returns the animation to a stopped first frame.
            chatItemLeftAudioImg.setBackgroundResource(0);
            chatItemLeftAudioImg.setBackgroundResource(R.drawable.animator_left_play);
            isAudioPlaying = false;

            // Registering null removes this holder from Mp3Manager.
            Mp3Manager.getInstance().register(null);
        }


        return flag;
    }

    public void startAudio(String filepPath) {
        // On API 23 and up, a missing permission triggers a request with code 123 and an early
        // return, so nothing plays; the cast needs the row to sit in a ChatDetailActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int check = PermissionChecker.checkSelfPermission(itemView.getContext(), Manifest.permission.ACCESS_NOTIFICATION_POLICY);
            if (check != PackageManager.PERMISSION_GRANTED) {
                ((ChatDetailActivity) itemView.getContext()).requestPermissions(new String[]{Manifest.permission.ACCESS_NOTIFICATION_POLICY}, 123);
                return;
            }
        }

        //取消小红点
        if (bean.getMsgStatus() == ChatConfigs.MSG_STATUS_UNREAD) {
            // Clearing the dot, setting SUCCESS and saving happen together, so the read state
            // survives a reload.
            unReadPoint.setVisibility(View.GONE);
            bean.setMsgStatus(ChatConfigs.MSG_STATUS_SUCCESS);
            ChatDetailDaoHelper.getInstance().update(bean);
        }

        // The status becomes PLAYING so that a rebind keeps the animation running and stopAudio
        // knows there is something to stop.
        if (bean.getMsgStatus() != ChatConfigs.MSG_STATUS_PLAYING) {
            bean.setMsgStatus(ChatConfigs.MSG_STATUS_PLAYING);
        }

        AnimationDrawable animationDrawable = (AnimationDrawable) chatItemLeftAudioImg.getBackground();
        animationDrawable.start();


        //网络地址时播放本地缓存的文件
        if (filepPath.contains("http://")) {
            filepPath = UserChatHelper.getInstance().getmChatFirendAudioPath() + bean.getContent().hashCode() + ".mp3";
            Mp3Manager.getInstance().play(filepPath);
        } else {
            Mp3Manager.getInstance().play(filepPath);
        }
        // Registers this holder with Mp3Manager, and stopAudio later replaces it with null.
        Mp3Manager.getInstance().register(this);
        isAudioPlaying = true;
    }

    public boolean isAudioPlaying() {
        return isAudioPlaying;
    }

    /**
     * Changes only the flag and leaves the bean's status and the animation alone.
     */
    public void setAudioPlaying(boolean audioPlaying) {
        isAudioPlaying = audioPlaying;
    }

    /**
     * Width is 80dp plus an extra part: 0 for 5s or less, 80dp for 60s or more, otherwise 80 times
     * seconds over 60. For example, 30s gives 80 + 40 = 120dp and 6s gives 80 + 8 = 88dp.
     */
    private void setAudioItemWidth(Context mContext, View audioLayout, int audioTime) {
        // The cast needs the bubble's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) audioLayout.getLayoutParams();
        int width = 0;
        if (audioTime <= 5) {
            width = 0;
        } else if (audioTime >= 60) {
            width = 80;
        } else {
            width = (int) (80 * (audioTime / 60F));
        }

        width = 80 + width;
        layoutParams.width = DipToPixelsUtils.dipToPixels(mContext, width);
        audioLayout.setLayoutParams(layoutParams);
    }


    private void showPop() {
        int[] location = new int[2];
        audioLayout.getLocationOnScreen(location);
        if (chatPopWindowBean == null) {
            chatPopWindowBean = new ChatPopWindowBean();
        }
        // Centres a popup 90dp wide over the bubble; a 300px bubble with 90dp equal to 270px puts
        // x 15px right of the bubble's left edge.
        chatPopWindowBean.x = location[0] + ((audioLayout.getWidth() - DipToPixelsUtils.dipToPixels(itemView.getContext(), 90)) / 2);
        chatPopWindowBean.y = location[1];
        chatPopWindowBean.canCollectedFace = -1;
        chatPopWindowBean.chatDetailBean = bean;

        //设置复制开关
        chatPopWindowBean.canCopy = false;

        // Copy and canRecation are both switched off for voice messages.
        chatPopWindowBean.canRecation = false;
        EventBus.getDefault().post(chatPopWindowBean);

    }
}
