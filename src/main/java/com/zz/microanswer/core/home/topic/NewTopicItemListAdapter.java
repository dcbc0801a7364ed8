/*
 * Feeds the horizontal strip inside one topic row, with one cell per hot image followed by a final
 * entrance cell. setTopic sets the topic id and title, and each cell receives them at bind time,
 * so setTopic must run before setData triggers a redraw. With no images the strip still holds the
 * single entrance cell.
 */
package com.zz.microanswer.core.home.topic;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.bean.TopicListBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;

import java.util.ArrayList;

public class NewTopicItemListAdapter extends RecyclerView.Adapter<BaseItemHolder> {

    /**
     * View type of the trailing entrance cell. Every other position uses the superclass's default
     * type.
     */
    public static final int ITEM_ENTER_TOPIC = 1;
    public ArrayList<TopicListBean.TopicBean.HotImage> hotImages;

    private String topicId;
    private String topicTitle;

    public void setData(ArrayList<TopicListBean.TopicBean.HotImage> hotImages) {
        this.hotImages = hotImages;
        notifyDataSetChanged();
    }

    public void setTopic(String topicId, String topicTitle) {
        this.topicId = topicId;
        this.topicTitle = topicTitle;
    }

    @Override
    public BaseItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        BaseItemHolder baseItemHolder;
        if (viewType == ITEM_ENTER_TOPIC) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_topic_entrance, parent, false);
            baseItemHolder = new NewTopicItemListEntranceHodler(itemView);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_topic_list_holder, parent, false);
            baseItemHolder = new NewTopicItemListHolder(itemView);
        }
        return baseItemHolder;
    }

    @Override
    public void onBindViewHolder(BaseItemHolder holder, int position) {
        // Image cells bind by adapter position, and they only exist at positions below the image
        // count.
        if (hotImages != null && hotImages.size() > 0) {
            if (holder instanceof NewTopicItemListHolder) {
                ((NewTopicItemListHolder) holder).setImagePath(hotImages.get(holder.getAdapterPosition()), topicId, topicTitle);
            }
        }

        if (holder instanceof NewTopicItemListEntranceHodler) {
            ((NewTopicItemListEntranceHodler) holder).setTopic(topicId, topicTitle);
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the entrance cell: 3 images give 4 items, and a null or empty list
        // gives 1.
        return hotImages != null && hotImages.size() > 0 ? hotImages.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The entrance cell sits just past the last image, or at position 0 when there are no
        // images. With 3 images, position 3 is the entrance.
        if ((hotImages != null && hotImages.size() > 0) ? position == hotImages.size() : position == 0) {
            return ITEM_ENTER_TOPIC;
        }
        return super.getItemViewType(position);
    }
}
