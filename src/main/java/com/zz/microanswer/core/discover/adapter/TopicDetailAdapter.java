/*
 * Shows a topic detail page as one header row at position 0, built from a TopicDetailBean,
 * followed by the topic's shares. Share index i therefore sits at adapter position i + 1, and
 * getItemViewType, onBindItemViewHolder and addData all rely on that offset. The header holder is
 * kept after creation so release can be forwarded to it. The header is also stretched across every
 * column when the list uses a staggered grid.
 */
package com.zz.microanswer.core.discover.adapter;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.bean.TopicDetailBean;
import com.zz.microanswer.core.discover.bean.TopicShareBean;
import com.zz.microanswer.core.discover.viewholder.TopicDetailItemViewHolder;
import com.zz.microanswer.core.discover.viewholder.TopicHeaderItemViewHolder;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.ArrayList;

public class TopicDetailAdapter extends DyRecyclerViewAdapter {

    private static final int TYPE_HEADER = 1;
    private static final int TYPE_TOPIC  = 2;

    private ArrayList<TopicShareBean.ShareBean> itemList      = new ArrayList<>();
    private TopicDetailBean                     mTopicDetailBean;
    /**
     * Most recently created header holder; it stays null until the header row is first created.
     */
    TopicHeaderItemViewHolder mTopicHeaderItemViewHolder;

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                                      .inflate(R.layout.header_view_topic_detail, parent, false);
            mTopicHeaderItemViewHolder = new TopicHeaderItemViewHolder(view);
            return mTopicHeaderItemViewHolder;
        }

        View view = LayoutInflater.from(parent.getContext())
                                  .inflate(R.layout.item_view_topic_detail, parent, false);
        TopicDetailItemViewHolder holder = new TopicDetailItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        // The header binds whatever setHeaderData stored, which may still be null. Share rows read
        // itemList at position - 1 to skip the header.
        if (holder instanceof TopicHeaderItemViewHolder) {
            ((TopicHeaderItemViewHolder) holder).setData(mTopicDetailBean);
        } else if (holder instanceof TopicDetailItemViewHolder) {
            ((TopicDetailItemViewHolder) holder).setData(itemList.get(position - 1));
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Always at least 1 for the header, even with no shares.
        return itemList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        if (position < getAdapterItemCount()) {
            return TYPE_TOPIC;
        }
        // Positions past the header and the shares fall back to the base class's view type.
        return super.getItemViewType(position);
    }

    public synchronized void setData(ArrayList<TopicShareBean.ShareBean> list) {
        itemList.clear();
        itemList.addAll(list);
        // The item count may differ from before, so the whole list is rebound.
        notifyDataSetChanged();
    }

    public void setHeaderData(TopicDetailBean topicDetailBean) {
        mTopicDetailBean = topicDetailBean;
        // Only the header row is rebound.
        notifyItemChanged(0);
    }

    public void addData(ArrayList<TopicShareBean.ShareBean> list) {
        // Header offset: with 10 shares already present, the new ones start at adapter position
        // 11.
        int pos = itemList.size() + 1;
        itemList.addAll(list);
        notifyItemRangeInserted(pos, list.size());
    }

    public void clearData() {
        itemList.clear();
        notifyDataSetChanged();
    }

    /**
     * Reaches only the most recently created header holder and does nothing before one exists.
     */
    public void release() {
        if (mTopicHeaderItemViewHolder != null) {
            mTopicHeaderItemViewHolder.release();
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseItemHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof TopicHeaderItemViewHolder) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Full span makes the header cover every column of a StaggeredGridLayoutManager
            // instead of one cell; other layout managers are left alone.
            if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }
}
