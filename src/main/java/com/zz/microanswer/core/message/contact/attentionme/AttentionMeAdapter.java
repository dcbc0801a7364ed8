/*
 * Supplies rows for the follower list: each row is an item_who_are_attention_me view in a
 * UserAttentionMeHolder, filled from focusList. setData replaces the list on refresh and
 * insertData appends a page; both redraw everything.
 */
package com.zz.microanswer.core.message.contact.attentionme;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * 关注我的人的数据adapter
 */

public class AttentionMeAdapter extends DyRecyclerViewAdapter {
    /**
     * 关注我的人数据
     */
    public ArrayList<AttentionMeBean.FocusBean> focusList;

    public void setData(ArrayList<AttentionMeBean.FocusBean> list){
        // The list is kept as given, not copied, so later insertData calls append to the caller's
        // list object.
        this.focusList = list;
        notifyDataSetChanged();
    }

    public void insertData(ArrayList<AttentionMeBean.FocusBean> list){
        // insertData may run before any setData, so the list is then created empty and the page
        // becomes the first rows.
        if (this.focusList == null){
            this.focusList = new ArrayList<>();
        }
        focusList.size();
        focusList.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_who_are_attention_me, parent, false);
        return new UserAttentionMeHolder(view);
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        // Rows are filled by getAdapterPosition rather than position, and only while the list
        // holds data; a null or empty list gives 0 rows.
        if (focusList != null && focusList.size() > 0) {
            ((UserAttentionMeHolder)holder).setData(focusList.get(holder.getAdapterPosition()));
        }

    }

    @Override
    public int getAdapterItemCount() {
        return  (focusList != null && focusList.size() > 0) ? focusList.size() : 0;
    }
}
