/*
 * Shows one outgoing mini-game card in a chat list. setData reads the message at a list position
 * and fills in the avatar, card image, title and description. It also decides whether a time
 * header is shown, and it switches between the sending spinner and the failure icon based on the
 * message status. The bound bean is shared by every handler, so setData must run before a tap on
 * the card, avatar or failure icon does anything. Tapping the card opens the game, a long press
 * posts a popup-menu request over EventBus, and tapping the failure icon offers a resend that
 * marks the message as sending and saves it.
 */
package com.zz.microanswer.core.message.item.right;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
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
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.WebViewActivity;
import com.zz.microanswer.core.message.bean.ChatPopWindowBean;
import com.zz.microanswer.core.message.emmessage.EmHelper;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.ui.DialogCompat;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.TimeUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class ChatGameRightItemHolder extends BaseItemHolder {


    /**
     * Reused across long presses on this holder; each press overwrites its position, flags and
     * message before it is posted again.
     */
    private ChatPopWindowBean chatPopWindowBean;

    @OnLongClick(R.id.chat_item_right_game_layout)
    public boolean performLongClick() {
        showPop();
        return true;
    }

    @OnClick(R.id.chat_item_right_avatar)
    public void onClick() {
        // Opens the user page with type 3 no matter which message was tapped; no user id is
        // attached to the intent.
        Intent intent = new Intent(itemView.getContext(), UserActivity.class);
        intent.putExtra("type", 3);
        itemView.getContext().startActivity(intent);
    }

    @BindView(R.id.time_text)
    TextView vsTime;
    @BindView(R.id.chat_item_right_avatar)
    ImageView chatItemRightAvatar;
    @BindView(R.id.chat_item_right_game_layout_title)
    TextView chatItemRightGameLayoutTitle;
    @BindView(R.id.chat_item_right_game_layout_content)
    TextView chatItemRightGameLayoutContent;
    @BindView(R.id.chat_item_right_game_layout_img)
    ImageView chatItemRightGameLayoutImg;
    @BindView(R.id.chat_item_right_game_layout)
    RelativeLayout chatItemRightGameLayout;
    @BindView(R.id.msg_send_fail)
    ImageView sendFailView;
    @BindView(R.id.chat_sending_bar)
    ProgressBar sendingBar;

    private LinkedList<UserChatDetailBean> chatList;
    /**
     * Message currently bound by setData; it is null until the first bind, which is why the card
     * and resend handlers check it.
     */
    private UserChatDetailBean bean;

    @OnClick(R.id.chat_item_right_game_layout)
    public void jumpToGame() {
        // Cards without game info do nothing on tap instead of starting the game page.
        if (bean != null && bean.gameInfo != null) {
            WebViewActivity.startMiniGame(itemView.getContext(), bean.gameInfo);
        }
    }


    public ChatGameRightItemHolder(View itemView) {
        super(itemView);
        // Must run before the listener below is attached, because binding is what assigns
        // sendFailView.
        ButterKnife.bind(this, itemView);


        sendFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network or no bound message, no dialog is shown, only the failure toast
                // in the else branch.
                if (NetUtils.checkNetWork(v.getContext()) && bean != null) {
                    DialogCompat.Buidler(v.getContext())
                            .layout(R.layout.dialog_resend_msg)
                            .gravity(Gravity.CENTER)
                            .click(R.id.dialog_video_resend_sure, new DialogCompat.ClickEventListener() {
                                @Override
                                public void onClick(View view, AlertDialog dialog) {
                                    // The dialog is dismissed first, so it closes even if the send
                                    // below throws.
                                    dialog.dismiss();
                                    try {
                                        EmHelper.sendGameMessage(bean);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // 263: sending
                                    bean.setMsgStatus(ChatConfigs.MSG_STATUS_SENDING);
                                    // The views are switched here directly so the spinner appears
                                    // at once; the update then stores the sending status so a
                                    // later setData shows the same state.
                                    sendFailView.setVisibility(View.GONE);
                                    sendingBar.setVisibility(View.VISIBLE);
                                    ChatDetailDaoHelper.getInstance().update(bean);
                                }
                            }).click(R.id.dialog_video_resend_cancel, new DialogCompat.ClickEventListener() {
                        @Override
                        public void onClick(View view, AlertDialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    CustomToast.makeText(v.getContext(), "网络异常，发送失败", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * headUrl is loaded into the avatar for every item, while the card image and texts are only
     * refreshed when gameInfo is present.
     */
    public void setData(int position, LinkedList<UserChatDetailBean> chatList, String headUrl) {
        bean = chatList.get(position);
        this.chatList = chatList;
        GlideUtils.loadCircleImage(chatItemRightAvatar.getContext(), headUrl, chatItemRightAvatar);
        if (bean.gameInfo != null) {
            GlideUtils.loadRoundImage(itemView.getContext(), bean.gameInfo.imgUrl, chatItemRightGameLayoutImg);
            chatItemRightGameLayoutTitle.setText(bean.gameInfo.title);
            chatItemRightGameLayoutContent.setText(bean.gameInfo.description);
        }

        // The last item in the list has no neighbour to compare against, so it always shows its
        // time.
        if (position < chatList.size() - 1) {
            // The header is shown only when this message is at least 60,000 ms later than the next
            // list item. For example, times 1,000,000 and 930,000 differ by 70,000 and show it,
            // while 1,000,000 and 970,000 differ by 30,000 and hide it. A next item that is newer
            // gives a negative difference and also hides it.
            if ((Long.valueOf(bean.getMsgTime()) - Long.valueOf(chatList.get(position + 1).getMsgTime())) >= 60 * 1000) {
                vsTime.setVisibility(View.VISIBLE);
                vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
            } else {
                vsTime.setVisibility(View.GONE);
            }
        } else {
            vsTime.setVisibility(View.VISIBLE);
            vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
        }


        // 0: sent, -1: failed, 263: sending
        switch (bean.getMsgStatus()) {
            case ChatConfigs.MSG_STATUS_SUCCESS:
                sendingBar.setVisibility(View.GONE);
                sendFailView.setVisibility(View.GONE);
                break;
            case -1:
                sendingBar.setVisibility(View.GONE);
                sendFailView.setVisibility(View.VISIBLE);
                break;
            case ChatConfigs.MSG_STATUS_SENDING:
                sendingBar.setVisibility(View.VISIBLE);
                sendFailView.setVisibility(View.GONE);
                break;
        }


    }

    /**
     * Builds the popup request from the card's screen position and the message status; a
     * subscriber to ChatPopWindowBean on the default EventBus shows the menu.
     */
    private void showPop() {
        //正在发送不弹出长按菜单
        if (bean.getMsgStatus() == ChatConfigs.MSG_STATUS_SENDING) {
            return;
        }
        int[] locations = new int[2];
        // Fills locations with the card's left and top on screen; the top becomes the popup's y.
        chatItemRightGameLayout.getLocationOnScreen(locations);
        if (chatPopWindowBean == null) {
            chatPopWindowBean = new ChatPopWindowBean();
        }

        chatPopWindowBean.y = locations[1];
        chatPopWindowBean.canCollectedFace = -1;
        chatPopWindowBean.chatDetailBean = bean;
        chatPopWindowBean.canCopy = false;
        // Only sent messages enable the recation option, and the centring width grows from 90 dp
        // to 147 dp with it.
        if (bean.getMsgStatus() == ChatConfigs.MSG_STATUS_SUCCESS) {
            chatPopWindowBean.canRecation = true;
            // x centres a 147 dp span over the card. With the card's left at 100 px, a width of
            // 600 px and 2 px per dp, 147 dp is 294 px, so x = 100 + (600 - 294) / 2 = 253.
            chatPopWindowBean.x = locations[0] + (chatItemRightGameLayout.getWidth() - DipToPixelsUtils.dipToPixels(itemView.getContext(), 147)) / 2;
        } else {
            chatPopWindowBean.canRecation = false;
            chatPopWindowBean.x = locations[0] + (chatItemRightGameLayout.getWidth() - DipToPixelsUtils.dipToPixels(itemView.getContext(), 90)) / 2;
        }

        // The same object is posted on every press, so its fields reflect only the latest long
        // press.
        EventBus.getDefault().post(chatPopWindowBean);
    }
}
