/*
 * Fills a notice row with the bean's content, plus a formatted chat time only when msgTime is set
 * and positive.
 */
package com.zz.microanswer.core.message.item;

import android.view.View;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.TimeUtils;

/**
 * A notice row in the chat (content type 14: the privacy notice, send errors and the like).
 */
public class ChatNotifyItemHolder extends BaseItemHolder {

    private TextView timeText;
    private TextView notifyText;

    public ChatNotifyItemHolder(View itemView) {
        super(itemView);
        timeText = (TextView) itemView.findViewById(R.id.time_text);
        notifyText = (TextView) itemView.findViewById(R.id.chat_notify_text);
    }

    public void setData(UserChatDetailBean bean) {
        notifyText.setText(bean.getContent());
        // A null or zero msgTime hides the time view, so a time left from an earlier row on this
        // reused holder is not shown.
        if (bean.getMsgTime() != null && bean.getMsgTime() > 0) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
        } else {
            timeText.setVisibility(View.GONE);
        }
    }
}
