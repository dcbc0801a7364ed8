/*
 * Feeds a flat list of emoji image URLs into discover cells, one FaceDiscoverViewHolder per URL,
 * with no header or extra rows. addData appends a page and reports only the inserted range;
 * replaceData swaps in a whole new list.
 */
package com.zz.microanswer.core.message.face.store.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.face.store.viewholder.FaceDiscoverViewHolder;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class FaceDiscoverAdapter extends DyRecyclerViewAdapter {

    private ArrayList<String> itemList = new ArrayList<>();

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View dataView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_face_discover, parent, false);
        return new FaceDiscoverViewHolder(dataView);
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        ((FaceDiscoverViewHolder) holder).setData(itemList.get(position));
    }

    @Override
    public int getAdapterItemCount() {
        return itemList.size();
    }

    /**
     * The inserted range starts at the old size: with 10 existing URLs and 5 new ones, positions
     * 10 to 14 are notified. An empty list sends no notification.
     */
    public void addData(List<String> urlList) {
        if (urlList.size() > 0) {
            int startIndex = itemList.size();
            itemList.addAll(urlList);
            notifyItemRangeInserted(startIndex, urlList.size());
        }
    }

    public void replaceData(ArrayList<String> urlList) {
        // The caller's list becomes the backing list itself, so later changes made to it show up
        // in the adapter.
        itemList = urlList;
        notifyDataSetChanged();
    }
}
