/*
 * Row of the topic list that shows a topic's title, its play count and a horizontal strip of its
 * hot images. setTopicBean stores the bean, fills the texts and rebuilds the strip through
 * initList, giving it a new NewTopicItemListAdapter on each bind. A click on the row opens
 * TopicDetailActivity with the bean set last, so the listener relies on setTopicBean having run.
 * The strip's spacing decoration is created once per holder and reused on every rebind.
 */
package com.zz.microanswer.core.home.topic;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.bean.TopicListBean;
import com.zz.microanswer.core.discover.topic.TopicDetailActivity;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.Utils;

public class NewTopicHolder extends BaseItemHolder {
    @BindView(R.id.item_new_topic_title)
    TextView itemNewTopicTitle;
    @BindView(R.id.item_new_topic_play_num)
    TextView itemNewTopicPlayNum;
    @BindView(R.id.item_new_topic_arrow)
    ImageView arrow;
    @BindView(R.id.item_new_topic_list)
    RecyclerView itemNewTopicList;
    private TopicListBean.TopicBean topicBean;
    private NewTopicListItemDecoration itemDecoration;

    public void setTopicBean(TopicListBean.TopicBean topicBean) {
        this.topicBean = topicBean;
        itemNewTopicTitle.setText(topicBean.topicTitle);
        // Utils.transformUnit formats the count, and the label 播放 is appended after it.
        itemNewTopicPlayNum.setText(Utils.transformUnit(topicBean.playCount) + "播放");

        initList();
    }

    public NewTopicHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TopicDetailActivity.startActivity(view.getContext(), topicBean.topicId, topicBean.topicTitle);
            }
        });
    }

    private void initList() {
        // A GridLayoutManager with span count 1 and horizontal orientation lays the images out as
        // a single scrolling row.
        itemNewTopicList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 1, GridLayoutManager.HORIZONTAL, false));

        NewTopicItemListAdapter newTopicItemListAdapter = new NewTopicItemListAdapter();
        // The numeric topic id becomes a string by concatenation. The entrance cell parses it back
        // to an integer on click.
        newTopicItemListAdapter.setTopic(topicBean.topicId + "", topicBean.topicTitle);
        // The decoration is added once per holder, because each addItemDecoration call stacks
        // another copy. Without this check, rebinding a recycled holder would widen the gaps each
        // time.
        if (itemDecoration == null) {
            itemDecoration = new NewTopicListItemDecoration(DipToPixelsUtils.dipToPixels(itemView.getContext(), 4f), DipToPixelsUtils.dipToPixels(itemView.getContext(), 2f), DipToPixelsUtils.dipToPixels(itemView.getContext(), 4f));
            itemNewTopicList.addItemDecoration(itemDecoration);
        }
        // A new adapter on each bind keeps cells from the previous topic out of the strip.
        itemNewTopicList.setAdapter(newTopicItemListAdapter);

        newTopicItemListAdapter.setData(topicBean.hotImages);
    }

    /**
     * Spacing for the image strip: a left inset on the first cell, a right gap after each cell
     * except the last, and an end inset after the last cell. With 4dp, 2dp and 4dp and three
     * cells, cell 0 gets left 4 and right 2, cell 1 gets right 2, and cell 2 gets right 4.
     */
    private static class NewTopicListItemDecoration extends RecyclerView.ItemDecoration {

        private int left;
        private int right;
        private int end;

        public NewTopicListItemDecoration(int left, int right, int end) {
            this.left = left;
            this.right = right;
            this.end = end;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = left;
            }
            // The count comes from the adapter and includes the trailing entrance cell, so the end
            // inset falls on that cell rather than on the last image.
            if (parent.getChildAdapterPosition(view) < parent.getAdapter().getItemCount() - 1) {
                outRect.right = right;
            } else {
                outRect.right = end;
            }
        }
    }
}
