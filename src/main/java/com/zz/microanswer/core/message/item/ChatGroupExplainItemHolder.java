package com.zz.microanswer.core.message.item;

import android.view.View;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;

/**
 * A row of plain group text in the chat: the group's explanation, joins, leaves, revokes and the
 * other notices without a layout of their own.
 */
public class ChatGroupExplainItemHolder extends BaseItemHolder {

    private TextView explainText;

    public ChatGroupExplainItemHolder(View itemView) {
        super(itemView);
        explainText = (TextView) itemView.findViewById(R.id.chat_group_explain_text);
    }

    public void setData(UserChatDetailBean bean) {
        explainText.setText(bean.getContent());
    }
}
