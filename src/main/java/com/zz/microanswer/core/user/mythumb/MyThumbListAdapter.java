/*
 * Turns a list of MyThumbItemBean into rows of three kinds, chosen by each item's type field.
 * getItemViewType returns that type, and onCreateItemViewHolder maps it to a text, image or video
 * holder. onBindItemViewHolder passes the item at the holder's adapter position to that holder's
 * setData. setData replaces the list for a refresh, insertData appends a page, and clear empties
 * it.
 */
package com.zz.microanswer.core.user.mythumb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.ArrayList;

public class MyThumbListAdapter extends DyRecyclerViewAdapter {

    /**
     * These values must match the type values in MyThumbItemBean, because getItemViewType returns
     * that field unchanged.
     */
    public static final int TYPE_ITEM_TEXT = 1;
    public static final int TYPE_ITEM_IMG = 2;
    public static final int TYPE_ITEM_VIDEO = 3;

    private ArrayList<MyThumbItemBean> myThumbBeenList;

    /**
     * Announces removal of the old rows, empties the old list, then keeps the caller's list itself
     * and announces its rows. Example: 5 old rows and 3 new rows give a removal of 0–5 and an
     * insertion of 0–3. A null argument throws at size().
     */
    public void setData(ArrayList<MyThumbItemBean> myThumbBeenList) {
        if (this.myThumbBeenList != null && this.myThumbBeenList.size() > 0) {
            notifyItemRangeRemoved(0, getItemCount());
            this.myThumbBeenList.clear();
        }
        this.myThumbBeenList = myThumbBeenList;
        notifyItemRangeInserted(0, myThumbBeenList.size());
    }

    /**
     * Appends the page and announces rows starting at the old size. Example: 10 rows plus 10 new
     * gives an insertion of 10 rows starting at position 10. A null list is created first, so
     * appending works before any setData.
     */
    public void insertData(ArrayList<MyThumbItemBean> myThumbBeenList) {
        if (this.myThumbBeenList == null) {
            this.myThumbBeenList = new ArrayList<>();
        }
        int start = this.myThumbBeenList.size();
        this.myThumbBeenList.addAll(myThumbBeenList);
        notifyItemRangeInserted(start, myThumbBeenList.size());
    }

    /**
     * Does nothing when the list is null or already empty.
     */
    public void clear() {
        if (myThumbBeenList != null && myThumbBeenList.size() > 0) {
            myThumbBeenList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseItemHolder holder = null;
        View layout;
        switch (viewType) {
            case TYPE_ITEM_TEXT:
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumb_text, parent, false);
                holder = new TextThumbItemHolder(layout);
                break;
            case TYPE_ITEM_IMG:
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumb_img, parent, false);
                holder = new ImageThumbItemHolder(layout);
                break;
            case TYPE_ITEM_VIDEO:
                layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumb_img, parent, false);
                holder = new VideoThumbItemHolder(layout);
                break;
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        // Binds only positions inside the list, and reads the item through getAdapterPosition.
        if (myThumbBeenList != null && myThumbBeenList.size() > 0 && myThumbBeenList.size() > position) {
            if (holder instanceof TextThumbItemHolder) {
                ((TextThumbItemHolder) holder).setData(myThumbBeenList.get(holder.getAdapterPosition()));
            } else if (holder instanceof ImageThumbItemHolder) {
                ((ImageThumbItemHolder) holder).setData(myThumbBeenList.get(holder.getAdapterPosition()));
            } else if (holder instanceof VideoThumbItemHolder) {
                ((VideoThumbItemHolder) holder).setData(myThumbBeenList.get(holder.getAdapterPosition()));
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        // A null or empty list counts as zero rows.
        return myThumbBeenList != null && myThumbBeenList.size() > 0 ? myThumbBeenList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end of the list fall back to the superclass view type.
        return myThumbBeenList != null && myThumbBeenList.size() > position ? myThumbBeenList.get(position).type
                : super.getItemViewType(position);
    }
}
