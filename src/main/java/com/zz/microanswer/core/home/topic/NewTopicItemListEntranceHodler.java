/*
 * Final cell of a topic's image strip. A click on it opens the topic detail page with the id and
 * title last passed to setTopic.
 */
package com.zz.microanswer.core.home.topic;

import android.view.View;

import com.zz.microanswer.core.discover.topic.TopicDetailActivity;
import com.zz.microanswer.recyclerview.BaseItemHolder;

public class NewTopicItemListEntranceHodler extends BaseItemHolder {

    private String topicId;
    private String topicTitle;

    public NewTopicItemListEntranceHodler(View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is stored as a string and parsed back to an integer here, so it must be a
                // decimal number and must be set before any click.
                TopicDetailActivity.startActivity(view.getContext(), Integer.valueOf(topicId), topicTitle);
            }
        });
    }

    public void setTopic(String topicId, String topicTitle) {
        this.topicId = topicId;
        this.topicTitle = topicTitle;
    }
}
