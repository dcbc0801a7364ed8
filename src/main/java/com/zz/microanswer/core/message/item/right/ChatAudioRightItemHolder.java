/*
 * Binds one outgoing voice message to a chat row: the bubble width comes from the audio length,
 * plus the avatar, an optional time header and the send-state icons. Tapping the bubble plays the
 * bean's content through the shared Mp3Manager and starts the frame animation. stopAudio undoes
 * both, and isAudioPlaying records which of the two states the row is in. Tapping the fail icon
 * resends after a confirm dialog, and a long press posts a ChatPopWindowBean on the EventBus. As a
 * NetResultCallback, the row turns upload results into a send to the server or into a failed
 * status saved through ChatDetailDaoHelper.
 */
package com.zz.microanswer.core.message.item.right;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.zz.microanswer.Dy.common.ChatConfigs;
import com.zz.microanswer.Dy.message.MsgGenerater;
import com.zz.microanswer.Dy.message.MsgManager;
import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.message.ChatDetailActivity;
import com.zz.microanswer.core.message.Mp3Manager;
import com.zz.microanswer.core.message.bean.ChatPopWindowBean;
import com.zz.microanswer.core.message.emmessage.EmHelper;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.MultiFileRequest;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.ui.DialogCompat;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.TimeUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.io.File;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class ChatAudioRightItemHolder extends BaseItemHolder implements NetResultCallback {


    @BindView(R.id.time_text)
    TextView vsTime;
    @BindView(R.id.chat_item_right_avatar)
    ImageView chatItemRightAvatar;
    @BindView(R.id.chat_item_right_audio_img)
    ImageView chatItemRightAudioImg;
    @BindView(R.id.chat_item_right_audio_time)
    TextView chatItemRightAudioTime;
    @BindView(R.id.chat_item_right_audio_layout)
    View audioLayout;
    @BindView(R.id.msg_send_fail)
    ImageView sendFailView;
    @BindView(R.id.chat_sending_bar)
    ProgressBar sendingBar;

    /**
     * The message shown by this row, replaced on every setData; it is null until the first bind,
     * which the click listeners check for.
     */
    private UserChatDetailBean bean;
    /**
     * Created on the first long press and reused after that, so each row keeps at most one popup
     * description object.
     */
    private ChatPopWindowBean chatPopWindowBean;
    /**
     * True from startAudio until stopAudio or setAudioPlaying(false) clears it.
     */
    private boolean isAudioPlaying = false;

    /**
     * Bound by ButterKnife with a debounced listener; opens UserActivity with type 3 and passes no
     * user id.
     */
    @OnClick(R.id.chat_item_right_avatar)
    public void onClick() {
        Intent intent = new Intent(itemView.getContext(), UserActivity.class);
        intent.putExtra("type", 3);
        itemView.getContext().startActivity(intent);
    }

    /**
     * Returning true consumes the long press, so the plain click listener on the same layout does
     * not also fire and start playback.
     */
    @OnLongClick(R.id.chat_item_right_audio_layout)
    public boolean performShowClick() {
        showPop();
        return true;
    }

    public ChatAudioRightItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // ButterKnife binds only the long press on this layout, so plain clicks are wired here to
        // play the message currently bound.
        audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean != null)
                    startAudio(bean.getContent());
            }
        });
        // Resending requires a network connection and a bound message; otherwise only a toast is
        // shown and the status stays failed.
        sendFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetUtils.checkNetWork(view.getContext()) && bean != null) {
                    DialogCompat.Buidler(view.getContext()).layout(R.layout.dialog_resend_msg).gravity(Gravity.CENTER).click(R.id.dialog_video_resend_sure, new DialogCompat.ClickEventListener() {
                        @Override
                        public void onClick(View clickBtn, AlertDialog dialog) {
                            dialog.dismiss();
                            try {
                                // After the resend call, the row switches to the sending state and
                                // the database row is updated to match.
                                EmHelper.sendVoiceMessage(bean);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            bean.setMsgStatus(ChatConfigs.MSG_STATUS_SENDING);
                            sendFailView.setVisibility(View.GONE);
                            ChatDetailDaoHelper.getInstance().update(bean);
                        }
                    }).click(R.id.dialog_video_resend_cancel, new DialogCompat.ClickEventListener() {
                        @Override
                        public void onClick(View clickBtn, AlertDialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    CustomToast.makeText(view.getContext(), "网络异常，发送失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * @param avatar   这里要传右边用户的头像进来
     */
    public void setData(int position, LinkedList<UserChatDetailBean> list, String avatar) {
        // Holders are reused for other messages, so every call rebinds all of the row's views from
        // the new bean.
        bean = list.get(position);
        setAudioItemWidth(itemView.getContext(), audioLayout, bean.getAudioTime());

        GlideUtils.loadCircleImage(chatItemRightAudioImg.getContext(), avatar, chatItemRightAvatar);
        chatItemRightAudioTime.setText(bean.getAudioTime() + "s");
        // The time header shows when this message's time minus the next item's is at least 60000.
        // For example, 1000120000 minus 1000000000 is 120000, so the header shows; a gap of 30000
        // hides it.
        if (position < list.size() - 1) {
            if (Long.valueOf(bean.getMsgTime()) - Long.valueOf(list.get(position + 1).getMsgTime()) >= 1000 * 60) {
                vsTime.setVisibility(View.VISIBLE);
                vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
            } else {
                vsTime.setVisibility(View.GONE);
            }
        } else {
            // The last item has no neighbour to compare with, so it always shows its time.
            vsTime.setVisibility(View.VISIBLE);
            vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
        }
        // Setting the animation again and stopping it leaves the row on the first frame, so a
        // recycled row that was playing stops animating.
        chatItemRightAudioImg.setImageResource(R.drawable.animator_right_play);
        ((AnimationDrawable) chatItemRightAudioImg.getDrawable()).stop();
        // Success hides both indicators, sending shows only the spinner, and -1 shows only the
        // retry icon.
        switch (bean.getMsgStatus()) {
            case ChatConfigs.MSG_STATUS_SUCCESS:
                sendFailView.setVisibility(View.GONE);
                sendingBar.setVisibility(View.GONE);
                break;
            case ChatConfigs.MSG_STATUS_SENDING:
                sendFailView.setVisibility(View.GONE);
                sendingBar.setVisibility(View.VISIBLE);
                break;
            // -1 is the failed status that onResult, onFailure and uploadAudio's callbacks write.
            case -1:
                sendFailView.setVisibility(View.VISIBLE);
                sendingBar.setVisibility(View.GONE);
                break;
        }

        if (bean.upload) {
            bean.upload = false;
        }
    }

    /**
     * Acts only while playing. The running drawable is stopped, then replaced by a fresh copy of
     * the same animation and stopped again so it rests on its first frame. Registering null
     * detaches this row from Mp3Manager.
     */
    public void stopAudio() {
        if (isAudioPlaying) {
            ((AnimationDrawable) chatItemRightAudioImg.getDrawable()).stop();
            chatItemRightAudioImg.setImageResource(R.drawable.animator_right_play);
            ((AnimationDrawable) chatItemRightAudioImg.getDrawable()).stop();
            isAudioPlaying = false;
            Mp3Manager.getInstance().register(null);
        }
    }

    public void startAudio(String content) {
        // On API 23 and above, a missing grant makes the hosting ChatDetailActivity request it
        // with code 123 and returns without playing, so the user has to tap again. The cast
        // requires the row's context to be that activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionChecker.checkSelfPermission(itemView.getContext(), Manifest.permission.ACCESS_NOTIFICATION_POLICY) != PackageManager.PERMISSION_GRANTED) {
                ((ChatDetailActivity) itemView.getContext()).requestPermissions(new String[]{Manifest.permission.ACCESS_NOTIFICATION_POLICY}, 123);
                return;
            }
        }

        ((AnimationDrawable) chatItemRightAudioImg.getDrawable()).start();
        Mp3Manager.getInstance().play(content);
        // Registering this row with Mp3Manager pairs with stopAudio, which clears the registration
        // by passing null.
        Mp3Manager.getInstance().register(ChatAudioRightItemHolder.this);
        isAudioPlaying = true;
    }

    public boolean isAudioPlaying() {
        return isAudioPlaying;
    }

    /**
     * Changes only the flag; the animation and the Mp3Manager registration are left as they are.
     */
    public void setAudioPlaying(boolean audioPlaying) {
        isAudioPlaying = audioPlaying;
    }

    /**
     * The width in dp is 80 plus an extra part: 0 up to 2 s, time minus 2 up to 10 s, and 8 plus
     * time/10 up to 60 s. So 7 s gives 85 dp and 35 s gives 80 + 11 = 91 dp. Above 60 s the extra
     * part stays 0, which gives 80 dp.
     */
    private void setAudioItemWidth(Context context, View audioLayout, int audioTime) {
        // The cast requires the bubble's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) audioLayout
                .getLayoutParams();
        int leastWidth = 80;
        int width = 0;
        if (audioTime <= 2) {
            width = 0;
        } else if (audioTime <= 10) {
            width = audioTime - 2;
        } else if (audioTime <= 60) {
            width = 8 + audioTime / 10;
        }
        width = leastWidth + width;
        params.width = DipToPixelsUtils.dipToPixels(context, width);
        audioLayout.setLayoutParams(params);
    }

    @Override
    public void onResult(ResultBean resultBean) {
        // A result code of 0 is success; only the TAG_UPLOAD_AUDIO tag is acted on.
        if (resultBean.getResultCode() == 0) {
            switch (resultBean.getTag()) {
                case NetworkConfig.TAG_UPLOAD_AUDIO:
                    UploadBean uploadBean = (UploadBean) resultBean.getData();
                    if (uploadBean != null && NetUtils.checkNetWork(MaApplication.getGloablContext())) {
                        // Sends an audio message built from the target user id, the uploaded url
                        // and the duration, all as strings. It runs only if upload data came back
                        // and the network is available.
                        MsgManager.getInstance().sendMsgToServer(MsgGenerater.audioMsg("" + bean.getTargetUserId(), uploadBean.url, bean.getAudioTime() + ""));
                    }
                    break;
            }
        } else {
            // Any non-zero result code marks the message failed, shows the retry icon and saves
            // the status.
            bean.setMsgStatus(-1);
            sendFailView.setVisibility(View.VISIBLE);
            ChatDetailDaoHelper.getInstance().update(bean);
        }
    }

    @Override
    public void onFailure(int tag) {
        // Every failure, whatever its tag, takes the same failed path as a non-zero result code.
        bean.setMsgStatus(-1);
        sendFailView.setVisibility(View.VISIBLE);
        ChatDetailDaoHelper.getInstance().update(bean);
    }


    private void uploadAudio() {
        if (bean != null && !TextUtils.isEmpty(bean.getContent())) {
            File file = new File(bean.getContent());
            if (!file.exists()) {
                return;
            }

            MultiFileRequest multiFileRequest = NetworkManager.getInstance().multiFileUpload()
                    .tag(NetworkConfig.TAG_UPLOAD_AUDIO)
                    .url(NetworkConfig.COMMAN_NET_API)
                    .callback(this)
                    .addAcParams("micro/uploadAudio")
                    .addFile("uploadAudio", file)
                    .addResultClass(UploadBean.class);
            NetworkManager.getInstance().runTask(multiFileRequest);
        }
    }

    private void showPop() {
        int[] loc = new int[2];
        audioLayout.getLocationOnScreen(loc);
        if (chatPopWindowBean == null) {
            chatPopWindowBean = new ChatPopWindowBean();
        }
        // Centres a 147 dp menu on the bubble. For example, with the bubble at x 100, 300 px wide,
        // and 147 dp equal to 294 px at density 2, x is 100 + 3 = 103. The y value is the bubble's
        // top.
        chatPopWindowBean.x = loc[0] + (audioLayout.getWidth() - DipToPixelsUtils.dipToPixels(itemView.getContext(), 147.0F)) / 2;
        chatPopWindowBean.y = loc[1];
        chatPopWindowBean.canCollectedFace = -1;
        chatPopWindowBean.chatDetailBean = bean;
        chatPopWindowBean.canCopy = false;
        // Recall is offered only for a message that was sent successfully.
        if (bean.getMsgStatus().intValue() == ChatConfigs.MSG_STATUS_SUCCESS){
            chatPopWindowBean.canRecation=true;
        }else {
            chatPopWindowBean.canRecation=false;
        }
        // Delete is offered in every state except while sending.
        chatPopWindowBean.canDelete = bean.getMsgStatus().intValue() != ChatConfigs.MSG_STATUS_SENDING;
        // Posting on the default EventBus hands the menu description to whichever subscriber
        // displays it.
        EventBus.getDefault().post(chatPopWindowBean);
    }
}
