/*
 * Binds one conversation row of the message list and handles taps on it. setData stores the bean
 * that both listeners read, so before it runs a tap does nothing and a long press is only
 * consumed. Opening a chat sets the conversation on the ChatManager singleton before starting
 * ChatDetailActivity, and the intent itself carries no extras.
 */
package com.zz.microanswer.core.message.item;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.core.message.ChatDetailActivity;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.TimeUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * A conversation in the message list. A tap opens the chat; a long press asks to delete the
 * conversation, which is posted with msgState 4 for the list to drop it.
 */
public class ChatItemHolder extends BaseItemHolder {

    private ImageView avatar;
    private TextView name;
    private TextView content;
    private TextView time;
    private TextView unread;
    private TextView disturb;
    /**
     * Last bound conversation; null until setData runs, and replaced each time the holder is
     * reused for another row.
     */
    private ChatListBean bean;

    public ChatItemHolder(View itemView) {
        super(itemView);
        avatar = (ImageView) itemView.findViewById(R.id.chat_item_avatar);
        name = (TextView) itemView.findViewById(R.id.chat_item_name);
        content = (TextView) itemView.findViewById(R.id.chat_item_content);
        time = (TextView) itemView.findViewById(R.id.chat_item_time);
        unread = (TextView) itemView.findViewById(R.id.chat_item_unread);
        disturb = (TextView) itemView.findViewById(R.id.chat_item_disturb);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean != null) {
                    ChatManager.getInstance().setChatListBean(bean);
                    v.getContext().startActivity(new Intent(v.getContext(), ChatDetailActivity.class));
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (bean != null) {
                    new AlertDialog.Builder(v.getContext())
                            .setMessage("删除该聊天？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the bean is changed and posted on the default EventBus;
                                    // nothing in this holder removes the row or the stored chat.
                                    bean.msgState = 4;
                                    EventBus.getDefault().post(bean);
                                }
                            })
                            .show();
                }
                // Returning true, even when there is no bean, consumes the long press, so the
                // click listener does not also fire after it.
                return true;
            }
        });
    }

    public void setData(ChatListBean bean) {
        this.bean = bean;
        GlideUtils.loadCircleImage(itemView.getContext(), bean.getAvatar(), avatar);
        name.setText(bean.getNick());
        content.setText(bean.getLastContent());
        // A conversation without a last time shows an empty time instead of calling parseChatTime
        // with null.
        time.setText(bean.getLastTime() != null ? TimeUtils.parseChatTime(bean.getLastTime()) : "");

        // A muted conversation (unread -1, or chatNum -1 for a muted group) shows no count.
        int count = bean.getUnReadCount() != null ? bean.getUnReadCount() : 0;
        // Examples: a null unread count gives 0 and no badge; unread -1 shows the mute mark;
        // unread 5 with chatNum -1 is also muted, so the 5 is hidden.
        boolean muted = count == -1 || (bean.getChatNum() != null && bean.getChatNum() == -1);
        disturb.setVisibility(muted ? View.VISIBLE : View.GONE);
        if (!muted && count > 0) {
            unread.setVisibility(View.VISIBLE);
            // The badge caps its text: 7 shows "7" and 150 shows "99+". Zero or a negative count
            // never reaches this branch.
            unread.setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            unread.setVisibility(View.GONE);
        }
    }
}
