/*
 * Adapts a list of image paths to a RecyclerView. mType picks the item layout when holders are
 * created and is also passed to each holder. When mType is 1, every path is shown; otherwise at
 * most the first four are. A separate types list marks which items the holder should treat
 * specially.
 */
package com.zz.microanswer.core.user.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.core.user.adapter.DynamicViewHolder;

import java.util.ArrayList;

public class DynamicViewAdapter extends RecyclerView.Adapter<DynamicViewHolder> {

    /**
     * Owned by the adapter: setData copies into it rather than keeping the caller's list.
     */
    private ArrayList<String> paths = new ArrayList<>();
    /**
     * Kept by reference. When it is not empty it must have at least as many entries as are shown,
     * or get(position) throws.
     */
    private ArrayList<String> types = new ArrayList<>();
    private int mType;

    @Override
    public DynamicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Read only when a holder is created, so call setType before the list first lays out.
        if (mType == 1) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_dynamic_img_1, parent, false);
        } else v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_dynamic_img_2, parent, false);
        return new DynamicViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DynamicViewHolder holder, int position) {
        if (position >= 0 && position < getItemCount()) {
            String url = paths.get(position);
            // The third argument is true only when the parallel types entry is "3".
            holder.setData(url, mType, types.size() > 0 && types.get(position).equals("3"));
        }
    }

    @Override
    public int getItemCount() {
        if (mType == 1) {
            return paths.size();
        } else {
            // Example: 6 paths with mType 2 gives 4 items.
            return paths.size() <= 4 ? paths.size() : 4;
        }
    }

    public void setType(int type) {
        mType = type;
    }

    public void setData(ArrayList<String> paths) {
        this.paths.clear();
        this.paths.addAll(paths);
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter, so call it before setData so that the rebinding picks up the
     * new types.
     */
    public void setTypes(ArrayList<String> types) {
        this.types = types;
    }
}
