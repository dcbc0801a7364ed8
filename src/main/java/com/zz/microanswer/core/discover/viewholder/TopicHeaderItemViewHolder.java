/*
 * Shows a topic's header with share count, time and description, and turns tab changes in its
 * radio group into SwitchTopicBean events on the default EventBus. The checked-change listener is
 * attached once in the constructor and detached by release.
 */
package com.zz.microanswer.core.discover.viewholder;

import android.support.annotation.IdRes;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.bean.SwitchTopicBean;
import com.zz.microanswer.core.discover.bean.TopicDetailBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;

import org.greenrobot.eventbus.EventBus;

public class TopicHeaderItemViewHolder extends BaseItemHolder {

    @BindView(R.id.indicator)
    RadioGroup indicator;
    @BindView(R.id.tv_share_count)
    TextView tvShareCount;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    public TopicHeaderItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        indicator.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The new tab posts 1 and the hot tab 2; any other checked id, including -1 when
                // the check is cleared, posts nothing.
                switch (checkedId) {
                    case R.id.topic_tab_new:
                        EventBus.getDefault().post(new SwitchTopicBean(1));
                        break;
                    case R.id.topic_tab_hot:
                        EventBus.getDefault().post(new SwitchTopicBean(2));
                        break;
                }
            }
        });
    }

    public void setData(TopicDetailBean topicDetailBean) {
        // A null bean leaves the previous texts in place; the count gets a fixed suffix.
        if (topicDetailBean != null) {
            tvShareCount.setText(topicDetailBean.shareCount + "个作品");
            tvTime.setText(topicDetailBean.timeStr);
            tvDesc.setText(topicDetailBean.desc);
        }
    }

    public void release() {
        // Call when the header is discarded so tab changes no longer post events.
        indicator.setOnCheckedChangeListener(null);
    }
}
