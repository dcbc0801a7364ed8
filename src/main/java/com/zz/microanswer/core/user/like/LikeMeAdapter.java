/*
 * Holds the list of users who liked the current user and feeds it to LikeMeHolder rows. setData
 * replaces the whole list and redraws every row. insertData appends a page and notifies only the
 * new range. getAdapterItemCount reports the list size and treats a null list as empty.
 */
package com.zz.microanswer.core.user.like;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class LikeMeAdapter extends DyRecyclerViewAdapter {

    private List<LikeMeBean.LikeMeUser> users;

    /**
     * Keeps the caller's list object itself, so a later insertData appends to that same list.
     */
    public void setData(List<LikeMeBean.LikeMeUser> data) {
        this.users = data;

        notifyDataSetChanged();
    }


    public void insertData(List<LikeMeBean.LikeMeUser> users){
        if (this.users == null) {
            this.users = new ArrayList<>();
        }

        // Example: with 20 rows shown and 10 arriving, this notifies 10 rows inserted starting at
        // position 20.
        int oldSize = this.users.size();

        this.users.addAll(users);

        notifyItemRangeInserted(oldSize,users.size());
    }


    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_like_me, parent, false);

        LikeMeHolder holder = new LikeMeHolder(view);


        return holder;
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        // Binding is skipped while the list is empty or when the holder is of another type.
        if (users != null && users.size() > 0 && holder instanceof LikeMeHolder) {
            LikeMeHolder meHolder = (LikeMeHolder) holder;

            // Uses the holder's adapter position rather than the position argument.
            meHolder.setUser(users.get(holder.getAdapterPosition()));
        }
    }

    @Override
    public int getAdapterItemCount() {
        return users == null ? 0 : users.size();
    }
}
