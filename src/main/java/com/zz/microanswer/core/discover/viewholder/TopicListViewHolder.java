/*
 * Shows one topic row with a thumbnail, title and play count, and opens the topic detail screen
 * when the row is tapped. The click listener is attached once in the constructor. It reads
 * whichever bean the latest setData stored, so a recycled holder opens the topic it currently
 * displays.
 */
package com.zz.microanswer.core.discover.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.bean.TopicListBean;
import com.zz.microanswer.core.discover.topic.TopicDetailActivity;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.glideutils.GlideUtils;

/**
 * List item for one topic. Tapping the item row opens TopicDetailActivity for that topic.
 */
public class TopicListViewHolder extends BaseItemHolder {

    private final ImageView ivTopic;
    private final TextView tvTitle;
    private final TextView tvPlayCount;
    /**
     * Written by setData and read by the click listener at tap time, not captured when the
     * listener is created.
     */
    private TopicListBean.TopicBean topicBean;

    public TopicListViewHolder(View itemView) {
        super(itemView);
        ivTopic = (ImageView) itemView.findViewById(R.id.iv_topic);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        tvPlayCount = (TextView) itemView.findViewById(R.id.tv_play_count);
        View view = itemView.findViewById(R.id.rl_item_view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image view's context is used because the holder keeps no other Context; the
                // topic's id and title travel as the extras topic_id and topic_title.
                final Intent intent = new Intent(ivTopic.getContext(), TopicDetailActivity.class);
                intent.putExtra("topic_id", topicBean.topicId);
                intent.putExtra("topic_title", topicBean.topicTitle);
                ivTopic.getContext().startActivity(intent);
            }
        });
    }

    public void setData(TopicListBean.TopicBean topic) {
        this.topicBean = topic;
        GlideUtils.loadImage(ivTopic.getContext(), topic.smallImage, ivTopic);
        tvTitle.setText(topic.topicTitle);
        // The count is concatenated with a fixed suffix, so a playCount of 120 shows as "120"
        // followed by that suffix.
        tvPlayCount.setText(topic.playCount + "播放");
    }
}
