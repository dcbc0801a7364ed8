/*
 * Feeds LookMeItem rows to DyRecyclerViewAdapter, which asks for holders, bindings and the count
 * through its item hooks. addData appends a batch, setData replaces the list, and each row is
 * bound by handing its item to LookMeViewHolder.
 */
package com.zz.microanswer.core.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.core.user.bean.LookMeBean;
import com.zz.microanswer.core.user.viewholder.LookMeViewHolder;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.ArrayList;

public class LookMeAdapter extends DyRecyclerViewAdapter {

    private ArrayList<LookMeBean.LookMeItem> items = new ArrayList<>();

    public void addData(ArrayList<LookMeBean.LookMeItem> users) {

        items.addAll(users);
        notifyDataSetChanged();

    }

    public void setData(ArrayList<LookMeBean.LookMeItem> users) {
        if (items.size() > 0) {
            items.clear();
            // getItemCount is read after the clear, so the ranges reflect the emptied list as the
            // base class counts it.
            notifyItemRangeRemoved(0, getItemCount());
            notifyItemRangeChanged(0, getItemCount());
        }
        addData(users);
    }

    /**
     * Empties the list without any notify call; the view only refreshes on a later notify, such as
     * the one addData makes.
     */
    public void clear() {
        if (items.size() > 0) {
            items.clear();
        }
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_look_me, parent, false);

        return new LookMeViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {

        // Skips any position the item list doesn't cover, so items.get never sees an out-of-range
        // index.
        if (position < 0 || position >= getAdapterItemCount()) {
            return;
        }

        LookMeViewHolder viewHolder = (LookMeViewHolder) holder;

        viewHolder.setData(items.get(position));
    }

    @Override
    public int getAdapterItemCount() {
        return items.size();
    }
}
