/*
 * Renders one outgoing text message in the chat list and handles taps on it. setData takes a
 * message from the shared list and shows either plain text or a clickable spannable. It compares
 * the message with its neighbouring entry to decide whether a timestamp appears, and maps the send
 * status onto the spinner and the fail icon. The bean stored by setData is what the resend dialog
 * and the long-press menu act on, so both depend on setData having run. Tapping the fail icon
 * offers a resend that marks the message as sending, both on screen and in the database. A long
 * press builds a menu description and posts it on EventBus instead of showing a window here.
 */
package com.zz.microanswer.core.message.item.right;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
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

/**
 * 聊天界面我的文本消息对应的item实体
 */

public class ChatTextRightItemHolder extends BaseItemHolder {
    @BindView(R.id.time_text)
    TextView vsTime;
    @BindView(R.id.chat_item_right_avatar)
    ImageView chatItemRightAvatar;
    @BindView(R.id.chat_item_right_text)
    TextView chatItemRightText;
    @BindView(R.id.msg_send_fail)
    ImageView sendFailView;
    @BindView(R.id.chat_sending_bar)
    ProgressBar sendingBar;

    /**
     * Message bound by the latest setData call. It is null until then, which is why the resend
     * handler checks it.
     */
    private UserChatDetailBean bean;
    /**
     * Created on the first long press and then reused, so every post carries the same object with
     * its fields overwritten.
     */
    private ChatPopWindowBean chatPopWindowBean;

    /**
     * Returning true consumes the long press, so no ordinary click follows it.
     */
    @OnLongClick(R.id.chat_item_right_text)
    public boolean performShowClick() {
        showPop();
        return true;
    }

    //点击头像时
    @OnClick(R.id.chat_item_right_avatar)
    public void onClick() {
        // Opens the user page with only the "type" extra set to 3; no message or user data is
        // passed.
        Intent intent = new Intent(itemView.getContext(), UserActivity.class);
        intent.putExtra("type", 3);
        itemView.getContext().startActivity(intent);
    }

    public ChatTextRightItemHolder(View itemView) {
        super(itemView);
        // Must run before the listener below is attached, because sendFailView stays null until
        // the binding fills it.
        ButterKnife.bind(this, itemView);

        // Attached by hand rather than through an annotation, so the binding's unbind never
        // removes this listener.
        sendFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing network and a message not yet bound both end here with the same
                // network-error toast and no dialog.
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
                                    EmHelper.sendTextMessage(bean);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Switches the row to the sending state at once, without calling
                                // setData: the fail icon hides and the spinner is left untouched.
                                bean.setMsgStatus(ChatConfigs.MSG_STATUS_SENDING);
                                sendFailView.setVisibility(View.GONE);
                                // Writes the changed status back through ChatDetailDaoHelper so
                                // the stored record matches the screen.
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

    public void setData(int pos, LinkedList<UserChatDetailBean> chatList, String avatar) {
        bean = chatList.get(pos);
        GlideUtils.loadCircleImage(chatItemRightAvatar.getContext(), avatar, chatItemRightAvatar);

        // A null spannableString means plain text. Otherwise the spannable is shown and
        // LinkMovementMethod is set so that its links respond to taps.
        if (bean.spannableString == null) {
            chatItemRightText.setText(bean.textContent);
        } else {
            chatItemRightText.setText(bean.spannableString);
            chatItemRightText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        //获取一下前一条数据，以此对比确定是否需要显示时间
        if (pos < chatList.size() - 1) {
            // Element pos+1 is treated as the message before this one.
            long preTime = chatList.get(pos + 1).getMsgTime();
            // Example: this message at 1,000,000 ms and the earlier one at 930,000 ms gives a gap
            // of 70,000. That is at least 60,000, so the time shows. At 990,000 the gap is 10,000
            // and the label hides.
            if (Long.valueOf(bean.getMsgTime()) - Long.valueOf(preTime) >= 60000L) {
                vsTime.setVisibility(View.VISIBLE);
                vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
            } else {
                vsTime.setVisibility(View.GONE);
            }
        } else {
            // The last element has no earlier entry to compare with, so it always shows its time.
            vsTime.setVisibility(View.VISIBLE);
            vsTime.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
        }

        //判断消息发送结果
        switch (bean.getMsgStatus()) {
            // Sending shows only the spinner and success hides both indicators. Status -1 shows
            // the fail icon without the spinner.
            case ChatConfigs.MSG_STATUS_SENDING:
                sendFailView.setVisibility(View.GONE);
                sendingBar.setVisibility(View.VISIBLE);
                break;
            case ChatConfigs.MSG_STATUS_SUCCESS:
                sendFailView.setVisibility(View.GONE);
                sendingBar.setVisibility(View.GONE);
                break;
            case -1:
                sendFailView.setVisibility(View.VISIBLE);
                sendingBar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 显示一个popupwindow
     */
    private void showPop() {
        //储存 view 位置的数组
        int[] viewLeftTopLocation = new int[2];

        //获得控件的左上角位置
        chatItemRightText.getLocationOnScreen(viewLeftTopLocation);
        if (chatPopWindowBean == null) {
            chatPopWindowBean = new ChatPopWindowBean();
        }
        // Centres a 229 dp menu over the text. Example: at density 2 the menu is 458 px; a 400 px
        // text at screen x 100 gives 100 + (400 - 458) / 2 = 71.
        chatPopWindowBean.x = viewLeftTopLocation[0] + (chatItemRightText.getWidth() - DipToPixelsUtils.dipToPixels(itemView.getContext(), 229)) / 2;
        chatPopWindowBean.y = viewLeftTopLocation[1];
        chatPopWindowBean.canCollectedFace = -1;
        chatPopWindowBean.chatDetailBean = bean;
        chatPopWindowBean.canCopy = true;
        // Recall is offered only after a successful send, while delete is withheld only while
        // sending. A failed message can therefore be deleted but not recalled.
        if (bean.getMsgStatus() == ChatConfigs.MSG_STATUS_SUCCESS) {
            chatPopWindowBean.canRecation = true;
        } else {
            chatPopWindowBean.canRecation = false;
        }
        chatPopWindowBean.canDelete = bean.getMsgStatus() == ChatConfigs.MSG_STATUS_SENDING ? false : true;
        // The menu is not shown here; its position and allowed actions travel as one event on the
        // default bus.
        EventBus.getDefault().post(chatPopWindowBean);
    }
}
