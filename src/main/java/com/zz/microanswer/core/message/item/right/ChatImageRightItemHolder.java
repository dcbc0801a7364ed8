/*
 * Draws one outgoing picture message in a chat list and handles the taps on it. setData must run
 * first. It stores the message bean and the list it came from, loads the avatar and picture,
 * decides whether a timestamp is shown, and shows the upload overlay or the failed icon based on
 * the message status. The constructor's click listeners and the long-press handler read those
 * stored fields when tapped, so they act on the most recently bound message. A tap opens a
 * full-screen gallery, the failed icon offers a re-send, a long press posts a menu request on the
 * EventBus, and the avatar opens the user screen.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.zz.microanswer.Dy.common.ChatConfigs;
import com.zz.microanswer.R;
import com.zz.microanswer.core.message.SimpleImageActivity;
import com.zz.microanswer.core.message.bean.ChatPopWindowBean;
import com.zz.microanswer.core.message.emmessage.EmHelper;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.ui.DialogCompat;
import com.zz.microanswer.ui.MyChatImageView;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.TimeUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.ArrayList;
import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class ChatImageRightItemHolder extends BaseItemHolder {

    @BindView(R.id.time_text)
    TextView vsTime;
    @BindView(R.id.chat_item_right_avatar)
    ImageView chatItemRightAvatar;
    @BindView(R.id.upload_bg)
    FrameLayout uploadBg;
    @BindView(R.id.msg_send_fail)
    ImageView sendFailView;

    @BindView(R.id.chat_item_right_img)
    MyChatImageView chatItemRightImg;
    @BindView(R.id.msg_loading_progress)
    ProgressBar loading;
    /**
     * Set by setData. The picture and failed-icon click handlers do nothing while it is still
     * null.
     */
    private UserChatDetailBean bean;
    private RelativeLayout.LayoutParams imageParams;
    /**
     * Holds the same list object given to setData, not a copy, so the gallery is built from the
     * list as it is at tap time.
     */
    private LinkedList<UserChatDetailBean> chatList;
    private ChatPopWindowBean chatPopWindowBean;

    public ChatImageRightItemHolder(View itemView) {
        super(itemView);
        // Binding must come before the listener setup below, because it fills chatItemRightImg and
        // sendFailView, which are null until then.
        ButterKnife.bind(this, itemView);

        chatItemRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean != null) {
                    // Every picture message in the list is collected by walking from the last
                    // index to the first, then the gallery opens at the tapped picture.
                    ArrayList<String> paths = new ArrayList<String>();
                    int index = 0;
                    // Collect image messages from oldest to newest
                    if (chatList != null) {
                        if (chatList.size() > 0) {
                            for (int i = chatList.size() - 1 ; i >= 0; i--) {
                                if (chatList.get(i).getContentType() == ChatConfigs.TYPE_MSG_PICTURE) {
                                    paths.add(chatList.get(i).bigImg);
                                }
                            }
                        }
                    }
                    // The tapped picture is found by its big-image path. The first equal path
                    // wins, and if none matches the gallery opens at index 0. Example: list [text,
                    // pic A, pic B] gives paths [B, A], so tapping A yields index 1.
                    String currentPath = bean.bigImg;
                    for (int i = 0; i < paths.size(); i++) {
                        if (TextUtils.equals(currentPath, paths.get(i))) {
                            index = i;
                            break;
                        }
                    }
                    SimpleImageActivity.startActivity(itemView.getContext(), chatItemRightImg, paths, index, false);
                }
            }
        });

        sendFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog appears only when the network check passes and a message is
                // bound; otherwise only the toast is shown.
                if (NetUtils.checkNetWork(v.getContext()) && bean != null) {
                    DialogCompat.Buidler(v.getContext())
                            .layout(R.layout.dialog_resend_msg)
                            .gravity(Gravity.CENTER)
                            .click(R.id.dialog_video_resend_sure, new DialogCompat.ClickEventListener() {
                                @Override
                                public void onClick(View view, AlertDialog alertDialog) {
                                    // After dismissing, the picture is passed to EmHelper again.
                                    // Then the message is marked sending, the failed icon is
                                    // swapped for the upload overlay, and the status is written to
                                    // the database. A JSONException is only logged, so these steps
                                    // run even when it is thrown.
                                    alertDialog.dismiss();
                                    try {
                                        EmHelper.sendImageMessage(bean, true);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    bean.setMsgStatus(ChatConfigs.MSG_STATUS_SENDING);
                                    sendFailView.setVisibility(View.GONE);
                                    uploadBg.setVisibility(View.VISIBLE);
                                    ChatDetailDaoHelper.getInstance().update(bean);
                                }
                            })
                            .click(R.id.dialog_video_resend_cancel, new DialogCompat.ClickEventListener() {
                                @Override
                                public void onClick(View view, AlertDialog alertDialog) {
                                    alertDialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    CustomToast.makeText(v.getContext(), "网络异常，发送失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void setData(int position, LinkedList<UserChatDetailBean> chatList, String avatar) {
        bean = chatList.get(position);
        this.chatList = chatList;
        GlideUtils.loadCircleImage(chatItemRightAvatar.getContext(), avatar, chatItemRightAvatar);
        GlideUtils.loadLocalImage(chatItemRightAvatar.getContext(), bean.bigImg, chatItemRightImg);
        // The time is shown when this message is at least 60,000 ms later than the next list
        // entry, or when it is the last entry. Example: 1,000,000 against 930,000 differs by
        // 70,000, so it is shown; 1,000,000 against 970,000 differs by 30,000, so it is hidden.
        // Long.valueOf throws on non-numeric time strings.
        if (position < chatList.size() - 1) {
            if (Long.valueOf(bean.getMsgTime()) - Long.valueOf(chatList.get(position + 1).getMsgTime()) >= 60 * 1000) {
                vsTime.setVisibility(View.VISIBLE);
                vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
            } else {
                vsTime.setVisibility(View.GONE);
            }
        } else {
            vsTime.setVisibility(View.VISIBLE);
            vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
        }
        // 263: uploading, -1: send failed, 0: sent
        switch (bean.getMsgStatus()) {
            case ChatConfigs.MSG_STATUS_SENDING:
                sendFailView.setVisibility(View.GONE);
                uploadBg.setVisibility(View.VISIBLE);
                break;
            case -1:
                sendFailView.setVisibility(View.VISIBLE);
                uploadBg.setVisibility(View.GONE);
                break;
            case ChatConfigs.MSG_STATUS_SUCCESS:
                sendFailView.setVisibility(View.GONE);
                uploadBg.setVisibility(View.GONE);
                break;
        }
    }

    @OnLongClick(R.id.chat_item_right_img)
    public boolean performShowClick() {
        showPop();
        return true;
    }

    private void showPop() {
        // No menu is posted while the message is still sending.
        if (bean.getMsgStatus() != ChatConfigs.MSG_STATUS_SENDING) {
            int[] locations = new int[2];
            chatItemRightImg.getLocationOnScreen(locations);
            if (chatPopWindowBean == null) {
                chatPopWindowBean = new ChatPopWindowBean();
            }
            // Centres a 147 dp wide menu over the picture. Example: a 400 px picture at 2 px per
            // dp gives (400 - 294) / 2 = 53, so x is the left edge plus 53. A picture narrower
            // than 147 dp gives a negative offset.
            chatPopWindowBean.x = locations[0] + (chatItemRightImg.getWidth() - DipToPixelsUtils.dipToPixels(itemView.getContext(), 147) ) / 2;
            chatPopWindowBean.y = locations[1];
            chatPopWindowBean.canCollectedFace = -1;
            chatPopWindowBean.chatDetailBean = bean;
            chatPopWindowBean.canCopy = false;
            // Recall is offered only for a message that was sent successfully.
            if (bean.getMsgStatus() == ChatConfigs.MSG_STATUS_SUCCESS) {
                chatPopWindowBean.canRecation = true;
            } else {
                chatPopWindowBean.canRecation = false;
            }
            EventBus.getDefault().post(chatPopWindowBean);
        }
    }

    @OnClick(R.id.chat_item_right_avatar)
    public void onClick() {
        // Opens the user screen with the extra "type" set to 3; no user id is passed.
        Intent intent = new Intent(itemView.getContext(), UserActivity.class);
        intent.putExtra("type", 3);
        itemView.getContext().startActivity(intent);
    }
}
