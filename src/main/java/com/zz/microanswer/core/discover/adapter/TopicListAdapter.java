/*
 * Lists topics as one row per TopicBean with no header, so adapter position and list index are the
 * same.
 */
package com.zz.microanswer.core.discover.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.bean.TopicListBean;
import com.zz.microanswer.core.discover.viewholder.TopicListViewHolder;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.ArrayList;

public class TopicListAdapter extends DyRecyclerViewAdapter {

    private ArrayList<TopicListBean.TopicBean> itemList = new ArrayList<>();

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_topic_list, parent, false);
        TopicListViewHolder viewHolder = new TopicListViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        ((TopicListViewHolder) holder).setData(itemList.get(position));
    }

    @Override
    public int getAdapterItemCount() {
        return itemList.size();
    }

    public void setData(ArrayList<TopicListBean.TopicBean> list) {
        // Keeps the caller's list itself rather than a copy, so later addData calls append into
        // that list. The argument must not be null, or getAdapterItemCount fails.
        itemList = list;
        notifyDataSetChanged();
    }

    public void addData(ArrayList<TopicListBean.TopicBean> list) {
        // The old size is the first new position: with 4 rows, adding 3 reports an insert of 3
        // items at position 4.
        int pos = itemList.size();
        itemList.addAll(list);
        notifyItemRangeInserted(pos, list.size());
    }
}
