/*
 * Shows one chat's round avatar and nickname. When tapped, it posts that chat's ChatBean on the
 * default EventBus so the list screen can react.
 */
package com.zz.microanswer.core.message.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.bean.ChatBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import org.greenrobot.eventbus.EventBus;

public class SelectChatItemHolder extends BaseItemHolder {

    @BindView(R.id.iv_select_chat_img)
    ImageView ivSelectChatImg;
    @BindView(R.id.tv_select_chat_name)
    TextView tvSelectChatName;

    private ChatBean chatBean;

    public SelectChatItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before setData has run posts nothing.
                if (chatBean != null) {
                    EventBus.getDefault().post(chatBean);
                }
            }
        });
    }

    public void setData(ChatBean chatBean) {
        // Kept so the click listener set in the constructor posts the chat most recently bound to
        // this recycled holder.
        this.chatBean = chatBean;

        GlideUtils.loadCircleImage(itemView.getContext(), chatBean.avatar, ivSelectChatImg);
        tvSelectChatName.setText(chatBean.nick);
    }

}
