/*
 * Shows the unread message count and an avatar in the discover list and opens the comment message
 * screen when the count text is tapped.
 */
package com.zz.microanswer.core.discover.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.bean.DiscoverMessageBean;
import com.zz.microanswer.core.home.comment.CommentMsgActivity;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.eventbus.Event;
import com.zz.microanswer.utils.eventbus.EventSource;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import org.greenrobot.eventbus.EventBus;

public class DiscoverMessageViewHolder extends BaseItemHolder {

    private TextView message;
    private ImageView userImg;

    public DiscoverMessageViewHolder(View itemView) {
        super(itemView);
        message = (TextView) itemView.findViewById(R.id.tv_discover_message);
        userImg = (ImageView) itemView.findViewById(R.id.iv_user_img);
    }

    /**
     * Counts of 99 or more read as "99+", so 42 shows "42" while 99 and 150 both show "99+"; the
     * result fills the message_count string as a text argument.
     */
    public void setData(DiscoverMessageBean bean) {
        message.setText(String.format(itemView.getContext().getResources().getString(R.string.message_count),
                bean.count >= 99 ? "99+" : bean.count + ""));
        GlideUtils.loadCircleImage(itemView.getContext(), bean.avatar, userImg);
        // A new listener replaces the previous one on each setData, so a recycled holder keeps
        // only the latest.
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts the read notice on the default bus, tagged "discover" with value true,
                // before opening CommentMsgActivity with argument 1.
                EventBus.getDefault().post(new Event("discover", EventSource.READ_MESSAGE, Boolean.valueOf(true)));
                CommentMsgActivity.startActivity(view.getContext(), 1);
            }
        });

    }

}
