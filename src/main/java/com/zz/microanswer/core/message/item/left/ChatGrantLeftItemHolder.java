/*
 * Shows an incoming grant message in a chat list. setData picks the bean at a position, loads the
 * avatar, chooses between the disagree panel and the normal grant panel, and decides whether a
 * timestamp and a failure icon appear. The listeners set in the constructor read the bean last
 * stored by setData, so they act on whatever message the recycled holder currently shows. Long
 * presses on the panel post a ChatPopWindowBean through EventBus for a menu placed over it, and
 * long presses on the avatar post an AtUserBean in group chats.
 */
package com.zz.microanswer.core.message.item.left;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class ChatGrantLeftItemHolder extends BaseItemHolder {

    @BindView(R.id.time_text)
    TextView timeText;
    @BindView(R.id.chat_item_left_avatar)
    ImageView chatItemLeftAvatar;
    @BindView(R.id.grant_content)
    TextView grantContent;
    @BindView(R.id.grant_line)
    View grantLine;
    @BindView(R.id.grant_result_but)
    TextView grantResultBut;
    @BindView(R.id.chat_item_right_grant_content)
    RelativeLayout chatItemRightGrantContent;
    @BindView(R.id.msg_send_fail)
    ImageView msgSendFail;
    @BindView(R.id.chat_item_right_disagree_grant_content)
    RelativeLayout disagreeContent;
    /**
     * Message most recently bound; it is null until setData runs, and the fail-icon handler checks
     * for that before using it.
     */
    private UserChatDetailBean bean;

    /**
     * Created on the first long press and then reused, so each post sends the same object with
     * refreshed fields.
     */
    private ChatPopWindowBean chatPopWindowBean; // popwindow的实体

    public ChatGrantLeftItemHolder(View itemView) {
        super(itemView);
        // Binding must come before the listener setup below, since the view fields are null until
        // ButterKnife fills them.
        ButterKnife.bind(this, itemView);

        msgSendFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no network the tap does nothing. Otherwise the icon hides and the bean is
                // written back through the chat DAO helper.
                if (!NetUtils.checkNetWork(view.getContext())) {
                    return;
                }

                if (bean != null) {
                    msgSendFail.setVisibility(View.GONE);
                    ChatDetailDaoHelper.getInstance().update(bean);
                }
            }
        });

        chatItemLeftAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetUtils.checkNetWork(view.getContext())) {
                    Toast.makeText(view.getContext(), R.string.no_net_work, Toast.LENGTH_SHORT).show();
                } else {
                    // Opens UserActivity with type 1, the target user id as a string and chat set
                    // to true.
                    Intent intent = new Intent(itemView.getContext(), UserActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("targetId", "" + bean.getTargetUserId());
                    intent.putExtra("chat", true);
                    itemView.getContext().startActivity(intent);
                }
            }
        });

        // The grant result button does the same as tapping the avatar.
        grantResultBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetUtils.checkNetWork(view.getContext())) {
                    Toast.makeText(view.getContext(), R.string.no_net_work, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(itemView.getContext(), UserActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("targetId", "" + bean.getTargetUserId());
                    intent.putExtra("chat", true);
                    itemView.getContext().startActivity(intent);
                }
            }
        });
    }

    public void setData(int position, LinkedList<UserChatDetailBean> list, String avatar) {
        bean = list.get(position);
        GlideUtils.loadCircleImage(chatItemLeftAvatar.getContext(), avatar, chatItemLeftAvatar);
        // Content equal to "grant2" swaps in the disagree text and panel; any other content shows
        // the normal grant panel instead.
        if (bean.getContent().equals("grant2")) {
            grantContent.setText(R.string.grant_answer_disagree_text);
            disagreeContent.setVisibility(View.VISIBLE);
            chatItemRightGrantContent.setVisibility(View.GONE);
        } else {
            disagreeContent.setVisibility(View.GONE);
            chatItemRightGrantContent.setVisibility(View.VISIBLE);
        }


        // A timestamp shows when this message is at least 60,000 ms later than the one at position
        // + 1, and always on the last item. For example, times 1000120000 and 1000000000 differ by
        // 120000, so the time shows, while a 30000 ms gap hides it.
        if (position < list.size() - 1) {
            if (Long.valueOf(bean.getMsgTime()) - Long.valueOf(list.get(position + 1).getMsgTime()) >= 1 * 60 * 1000) {
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
            } else {
                timeText.setVisibility(View.GONE);
            }
        } else {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
        }

        // Status -1 shows the failure icon, whose tap runs the handler set in the constructor.
        if (bean.getMsgStatus() == -1) {
            msgSendFail.setVisibility(View.VISIBLE);
        } else {
            msgSendFail.setVisibility(View.GONE);
        }
    }

    @OnLongClick({R.id.chat_item_right_grant_content})
    public boolean performShowClick() {
        showPop();
        return true;
    }

    @OnLongClick({R.id.chat_item_left_avatar})
    public boolean performAvatarLongClick() {
        if (bean != null) {
            // Only group messages (non-empty group id) post an @-mention of the sender's nick with
            // a trailing space; private chats just consume the press.
            if (!TextUtils.isEmpty(bean.getGroupId())) {
                EventBus.getDefault().post(new AtUserBean(bean.getTargetUserId() + "", "@" + bean.getNick() + " "));
            }
        }
        return true;
    }

    private void showPop() {
        int[] res = new int[2];
        chatItemRightGrantContent.getLocationOnScreen(res);

        if (chatPopWindowBean == null) {
            chatPopWindowBean = new ChatPopWindowBean();
        }

        // Centres a 90 dp span over the panel. A panel at x 100 that is 300 px wide, with 90 dp as
        // 270 px, gives 100 + 15 = 115. y is the panel's top edge.
        chatPopWindowBean.x = res[0] + (chatItemRightGrantContent.getWidth() - DipToPixelsUtils.dipToPixels(itemView.getContext(), 90)) / 2;
        chatPopWindowBean.y = res[1];
        // The menu gets -1 for face collection and no copy, and canRecation is also false.
        chatPopWindowBean.canCollectedFace = -1;
        chatPopWindowBean.chatDetailBean = bean;
        chatPopWindowBean.canCopy = false;
        chatPopWindowBean.canRecation = false;

        EventBus.getDefault().post(chatPopWindowBean);
    }
}
