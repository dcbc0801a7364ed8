/*
 * Shows one outgoing grant-request message in a chat list. The holder offers agree and refuse
 * buttons plus a label showing the chosen result. Each button sends a grant message to the peer
 * and a grant request to the server, passing this holder as the result callback. It then shows the
 * matching label and saves the new status on the bound bean. setData restores that label from the
 * stored status, hides or shows the time header, and toggles the failure icon, so a recycled
 * holder reflects the message it now shows.
 */
package com.zz.microanswer.core.message.item.right;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.emmessage.EmHelper;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.TimeUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.LinkedList;

import org.json.JSONException;

/**
 * Implements NetResultCallback so it can pass itself to UserManager.grantRequest.
 */
public class ChatGrantRightItemHolder extends BaseItemHolder implements NetResultCallback {

    @BindView(R.id.time_text)
    TextView timeText;

    @BindView(R.id.chat_item_right_avatar)
    ImageView chatItemRightAvatar;

    @BindView(R.id.grant_sure_but)
    TextView grantSureBut;
    @BindView(R.id.grant_line)
    View grantLine;
    @BindView(R.id.grant_cancel_but)
    TextView grantCancelBut;
    @BindView(R.id.grant_center_line)
    View grantCenterLine;
    @BindView(R.id.grant_content)
    TextView grantContent;
    @BindView(R.id.grant_result_but)
    TextView grantResultBut;
    @BindView(R.id.chat_item_right_grant_content)
    RelativeLayout chatItemRightGrantContent;
    @BindView(R.id.msg_send_fail)
    ImageView msgSendFail;

    /**
     * Null until setData runs; the grant buttons use it without a check, so they must not fire
     * before the first bind.
     */
    private UserChatDetailBean bean;

    public ChatGrantRightItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        chatItemRightAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(itemView.getContext(), UserActivity.class);
                intent.putExtra("type", 3);
                itemView.getContext().startActivity(intent);
            }
        });

        msgSendFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetUtils.checkNetWork(v.getContext()) && bean != null) {
                }

            }
        });

        // Agreeing uses "grant3" for both the peer message and the server request, and pairs it
        // with the agree label and status 103.
        grantSureBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    EmHelper.sendGrantMessage(bean, "grant3");
                    UserManager.grantRequest(ChatGrantRightItemHolder.this, bean.getTargetUserId() + "", "grant3");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // These steps run whether or not the calls above threw.
                grantResultBut.setVisibility(View.VISIBLE);
                grantResultBut.setText(R.string.grant_agree);
                // 103: grant agreed
                bean.setMsgStatus(103);
                // Saving status 103 lets setData show the agree label again after the row is
                // recycled.
                ChatDetailDaoHelper.getInstance().update(bean);
            }
        });
        // Refusing mirrors agreeing, with "grant2", the refuse label and status 102.
        grantCancelBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    EmHelper.sendGrantMessage(bean, "grant2");
                    UserManager.grantRequest(ChatGrantRightItemHolder.this, bean.getTargetUserId() + "", "grant2");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                grantResultBut.setVisibility(View.VISIBLE);
                grantResultBut.setText(R.string.grant_refuse);
                // 102: grant refused
                bean.setMsgStatus(102);
                ChatDetailDaoHelper.getInstance().update(bean);
            }
        });

        grantResultBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void setData(int position, LinkedList<UserChatDetailBean> chatList, String headUrl) {
        bean = chatList.get(position);
        GlideUtils.loadCircleImage(chatItemRightAvatar.getContext(), headUrl, chatItemRightAvatar);
        // 102 and 103 are the statuses the two buttons store; any other status hides the result
        // label.
        if (bean.getMsgStatus() == 102) {
            grantResultBut.setVisibility(View.VISIBLE);
            grantResultBut.setText(R.string.grant_refuse);
        } else if (bean.getMsgStatus() == 103) {
            grantResultBut.setVisibility(View.VISIBLE);
            grantResultBut.setText(R.string.grant_agree);
        } else {
            grantResultBut.setVisibility(View.GONE);
        }

        // The time header appears only when this message is at least 60,000 ms later than the next
        // item, and the last item always shows it.
        if (position < chatList.size() - 1) {
            if ((Long.valueOf(bean.getMsgTime()) - Long.valueOf(chatList.get(position + 1).getMsgTime())) >= 60 * 1000) {
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
            } else {
                timeText.setVisibility(View.GONE);
            }
        } else {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
        }
        // Only status -1 shows the failure icon; every other status hides it, including 102 and
        // 103.
        if (bean.getMsgStatus() == -1) {
            msgSendFail.setVisibility(View.VISIBLE);
        } else {
            msgSendFail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResult(ResultBean result) {

    }

    @Override
    public void onFailure(int errorCode) {

    }
}
