/*
 * Keeps one list of message items and shows each row through DynamicMessageListViewHolder. setData
 * replaces the entries and addData appends a page. getMessageItems exposes that same list, so
 * changes made from outside show once the caller notifies.
 */
package com.zz.microanswer.core.discover.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.bean.MessageListBean;
import com.zz.microanswer.core.discover.viewholder.DynamicMessageListViewHolder;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * Messages about the user's dynamics, one row each.
 */
public class DynamicMessageListAdapter extends DyRecyclerViewAdapter {

    /**
     * Never reassigned, so the reference from getMessageItems stays valid.
     */
    private ArrayList<MessageListBean.MessageItem> messageItems = new ArrayList<>();

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_message_list, parent, false);
        return new DynamicMessageListViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        ((DynamicMessageListViewHolder) holder).setData(messageItems.get(position));
    }

    @Override
    public int getAdapterItemCount() {
        return messageItems.size();
    }

    public void setData(ArrayList<MessageListBean.MessageItem> list) {
        messageItems.clear();
        // Copies the entries, so later changes to the caller's list do not reach the adapter.
        messageItems.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(ArrayList<MessageListBean.MessageItem> list) {
        // E.g. 15 items plus 10 more inserts rows 15 to 24.
        int start = messageItems.size();
        messageItems.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    /**
     * The adapter's own list; the caller may clear it and notify.
     */
    public ArrayList<MessageListBean.MessageItem> getMessageItems() {
        return messageItems;
    }
}
