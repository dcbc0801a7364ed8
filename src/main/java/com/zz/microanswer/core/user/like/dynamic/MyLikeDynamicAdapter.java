/*
 * Adapter for the grid of liked posts. setData replaces the list and redraws everything, while
 * insert appends a later page and reports only the new range. Each row is a
 * MyLikeDynamicItemHolder filled from the list at its adapter position. The list passed to setData
 * is kept by reference, and insert adds to that same list.
 */
package com.zz.microanswer.core.user.like.dynamic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.List;

public class MyLikeDynamicAdapter extends DyRecyclerViewAdapter {

    public List<MyLikeDynamicBean.LikeDynamic> likeDynamics;

    public void setData(List<MyLikeDynamicBean.LikeDynamic> likeDynamics) {
        this.likeDynamics = likeDynamics;
        notifyDataSetChanged();
    }

    /**
     * setData must have run first, since this appends to the current list. Example: 20 rows are
     * held and 20 more arrive, so start is 20 and rows 20 to 39 are reported as inserted.
     */
    public void insert(List<MyLikeDynamicBean.LikeDynamic> likeDynamics) {
        int start = this.likeDynamics.size();
        this.likeDynamics.addAll(likeDynamics);
        notifyItemRangeInserted(start, likeDynamics.size());
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_like_dynamic, parent, false);
        return new MyLikeDynamicItemHolder(view);
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        if (likeDynamics != null && likeDynamics.size() > 0) {
            if (holder instanceof MyLikeDynamicItemHolder) {
                ((MyLikeDynamicItemHolder) holder).setLikeDynamic(likeDynamics.get(holder.getAdapterPosition()));
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as zero rows.
        return likeDynamics != null && likeDynamics.size() > 0 ? likeDynamics.size() : 0;
    }
}
