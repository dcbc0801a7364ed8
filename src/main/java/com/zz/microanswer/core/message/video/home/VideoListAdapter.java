/*
 * Backs the video grid with an in-memory list. setData replaces it, addData appends a page, and
 * each change is reported to the RecyclerView with the matching notify call. Each row is a
 * VideoItemHolder bound by position. canShowAddTime is fixed at construction and passed to every
 * bind.
 */
package com.zz.microanswer.core.message.video.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.video.bean.VideoListBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.ArrayList;

public class VideoListAdapter extends DyRecyclerViewAdapter {

    private ArrayList<VideoListBean.VideoBean> mVideoBeanList = new ArrayList<>();
    private boolean canShowAddTime = true;

    public VideoListAdapter(boolean canShowAddTime) {
        this.canShowAddTime = canShowAddTime;
    }

    public void setData(ArrayList<VideoListBean.VideoBean> videoBeenList) {
        // clearData already sends notifyDataSetChanged, so the insert notice that follows covers
        // only the new items.
        clearData();
        mVideoBeanList.addAll(videoBeenList);
        notifyItemRangeInserted(0, mVideoBeanList.size());
    }

    public void addData(ArrayList<VideoListBean.VideoBean> videoBeenList) {
        // The start is taken before the append. With 30 items and 30 new ones, the notice covers
        // positions 30 to 59.
        int start = mVideoBeanList.size();
        mVideoBeanList.addAll(videoBeenList);
        notifyItemRangeInserted(start, videoBeenList.size());
    }

    public void clearData() {
        mVideoBeanList.clear();
        notifyDataSetChanged();
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list, parent, false);
        return new VideoItemHolder(view);
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        ((VideoItemHolder) holder).setData(mVideoBeanList.get(position), canShowAddTime);
    }

    @Override
    public int getAdapterItemCount() {
        return mVideoBeanList.size();
    }

}
