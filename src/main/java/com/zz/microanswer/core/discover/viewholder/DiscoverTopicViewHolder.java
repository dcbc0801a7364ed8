/*
 * Renders the topic entrance banner in the discover list and opens the topic list screen when its
 * background is tapped.
 */
package com.zz.microanswer.core.discover.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.bean.TopicEntranceBean;
import com.zz.microanswer.core.discover.topic.TopicListActivity;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.glideutils.GlideUtils;

/**
 * desc   : 发现-话题入口
 */
public class DiscoverTopicViewHolder extends BaseItemHolder {
    ImageView ivBanner;
    TopicEntranceBean topicBean;

    public DiscoverTopicViewHolder(View itemView) {
        super(itemView);
        ivBanner = (ImageView) itemView.findViewById(R.id.iv_banner);
        // The listener is set once in the constructor and reads no bound data, so it works even
        // before setData.
        itemView.findViewById(R.id.rl_topic_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ivBanner.getContext(), TopicListActivity.class);
                // The banner's context starts the activity; TopicListActivity gets no extras.
                ivBanner.getContext().startActivity(intent);
            }
        });
    }

    public void setData(TopicEntranceBean topicBean) {
        this.topicBean = topicBean;
        // Only recmdImage is drawn; topicBean must be non-null here.
        GlideUtils.loadImage(ivBanner.getContext(), topicBean.recmdImage, ivBanner);
    }
}
