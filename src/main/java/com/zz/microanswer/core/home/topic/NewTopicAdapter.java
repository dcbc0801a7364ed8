/*
 * Adapter for the outer topic list, with one TopicBean per row. setData swaps in a new list and
 * redraws every row, while addData appends to the current list and reports only the inserted
 * range. Rows are NewTopicHolder instances that receive their bean when bound.
 */
package com.zz.microanswer.core.home.topic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.bean.TopicListBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.ArrayList;

public class NewTopicAdapter extends DyRecyclerViewAdapter {
    private ArrayList<TopicListBean.TopicBean> itemList;

    public void setData(ArrayList<TopicListBean.TopicBean> itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    public void addData(ArrayList<TopicListBean.TopicBean> itemList) {
        // setData must already have set a list here. The old size is read before addAll so it
        // marks where the new rows begin: 10 existing and 5 new topics give an insertion at 10 of
        // length 5.
        int startPosition = this.itemList.size();
        this.itemList.addAll(itemList);
        notifyItemRangeInserted(startPosition, itemList.size());
    }


    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_topic, parent, false);
        return new NewTopicHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {

        if (itemList != null && itemList.size() > 0) {
            if (holder instanceof NewTopicHolder) {
                ((NewTopicHolder) holder).setTopicBean(itemList.get(holder.getAdapterPosition()));
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        // A null or empty list reports zero rows.
        return itemList != null && itemList.size() > 0 ? itemList.size() : 0;
    }


}
