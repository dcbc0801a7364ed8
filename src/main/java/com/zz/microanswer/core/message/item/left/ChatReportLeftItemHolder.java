/*
 * Shows an incoming report card in a chat list row. The card holds an image, a title and text
 * taken from the message's reportBean, plus the sender avatar and an optional timestamp. Tapping
 * anywhere on the row opens a detail screen for the report's target. Long presses post events on
 * the default EventBus, either for an @mention or for a popup menu. As in the map row, setData
 * keeps the bound message in a field that these handlers read later.
 */
package com.zz.microanswer.core.message.item.left;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnLongClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.home.card.ImageDetailActivity;
import com.zz.microanswer.core.home.card.RecommendActivity;
import com.zz.microanswer.core.message.bean.AtUserBean;
import com.zz.microanswer.core.message.bean.ChatPopWindowBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.TimeUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

public class ChatReportLeftItemHolder extends BaseItemHolder {

    /**
     * Message shown by this row; null before the first setData, which the click and long-click
     * handlers check.
     */
    private UserChatDetailBean bean;
    private String avatar;
    @BindView(R.id.time_text)
    TextView timeText;
    @BindView(R.id.chat_item_left_avatar)
    ImageView chatItemLeftAvatar;
    @BindView(R.id.chat_item_report_title)
    TextView chatItemReportTitle;
    @BindView(R.id.chat_item_report_img)
    ImageView chatItemReportImg;
    @BindView(R.id.chat_item_right_content)
    TextView chatItemRightContent;
    @BindView(R.id.chat_item_left_report_layout)
    RelativeLayout reportLayout;

    @OnLongClick({R.id.chat_item_left_avatar})
    public boolean performAvatarLongClick() {
        if (bean != null && !TextUtils.isEmpty(bean.getGroupId())) {
            EventBus.getDefault().post(new AtUserBean(bean.getTargetUserId() + "", "@" + bean.getNick() + " "));
        }

        return true;
    }

    public ChatReportLeftItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before binding, or on messages without a report, do nothing. Share type 3
                // opens the recommend screen. Any other share type, or missing share info, opens
                // the image detail screen. Both get the report's target id as a string.
                if (bean != null && bean.reportBean != null) {
                    if (bean.shareInfoBean != null && bean.shareInfoBean.type == 3) {
                        RecommendActivity.startActivity(itemView.getContext(), String.valueOf(bean.reportBean.targetId));
                    } else {
                        ImageDetailActivity.startActivity(itemView.getContext(), String.valueOf(bean.reportBean.targetId));
                    }
                }
            }
        });
    }

    public void setData(int position, LinkedList<UserChatDetailBean> datas, String ava) {
        this.bean = datas.get(position);
        this.avatar = ava;
        // Unlike the map row, the avatar always comes from the caller, even when the message has a
        // group id.
        GlideUtils.loadCircleImage(chatItemLeftAvatar.getContext(), ava, chatItemLeftAvatar);
        // Without a report the image and texts are not reset, so a rebound row keeps what its
        // previous message showed.
        if (bean.reportBean != null) {
            GlideUtils.loadCenterImage(itemView.getContext(), bean.reportBean.shareImage, chatItemReportImg);
            chatItemRightContent.setText(bean.reportBean.content);
            chatItemReportTitle.setText(bean.reportBean.reportContent);
        }
        // Same rule as the map row. With this time 100000 and the next entry 70000, the gap is
        // 30000 ms, under one minute, so the time is hidden; the last entry always shows it.
        if (position < datas.size() - 1) {
            // 不是最后一条消息，判断时间间隔
            long dur = Long.valueOf(bean.getMsgTime())
                    - Long.valueOf(datas.get(position + 1).getMsgTime());
            if (dur >= 1000 * 60) {
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
            } else {
                timeText.setVisibility(View.GONE);
            }

        } else {
            // 是最后一条消息 显示时间
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(TimeUtils.parseChatTime(bean.getMsgTime()));
        }
    }


    private ChatPopWindowBean chatPopWindowBean;

    @OnLongClick(R.id.chat_item_left_report_layout)
    public boolean performShowClick() {
        showPop();
        return true;
    }

    private void showPop() {
        int[] locations = new int[2];
        reportLayout.getLocationOnScreen(locations);
        if (chatPopWindowBean == null) {
            chatPopWindowBean = new ChatPopWindowBean();
        }
        // Centres a 90 dp wide popup horizontally over the report card, at the card's top edge.
        chatPopWindowBean.x = locations[0] + (reportLayout.getWidth() - DipToPixelsUtils.dipToPixels(itemView.getContext(), 90)) / 2;
        chatPopWindowBean.y = locations[1];
        chatPopWindowBean.canCollectedFace = -1;
        chatPopWindowBean.chatDetailBean = bean;
        chatPopWindowBean.canCopy = false;
        chatPopWindowBean.canRecation = false;
        EventBus.getDefault().post(chatPopWindowBean);
    }
}
