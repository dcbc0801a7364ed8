/*
 * Lists background music choices with a fixed "no music" row at position 0 and the loaded entries
 * after it, so entry i sits at row i + 1. Each BgmViewHolder is registered with the default
 * EventBus while its view is attached and unregistered when the holder is recycled.
 */
package com.zz.microanswer.core.discover.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.bean.BgmListBean;
import com.zz.microanswer.core.discover.viewholder.BgmViewHolder;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class BgmAdapter extends DyRecyclerViewAdapter{

    ArrayList<BgmListBean.BgmBean> mBgmList = new ArrayList<>();

    public BgmAdapter() {

    }

    public void setData(ArrayList<BgmListBean.BgmBean> bgmBeenList) {
        // The +1 skips the "no music" row: with 3 entries already held (rows 1 to 3), new entries
        // start at row 4.
        int start = mBgmList.size() + 1;
        mBgmList.addAll(bgmBeenList);
        notifyItemRangeInserted(start, bgmBeenList.size());
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bgm, parent, false);
        return new BgmViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        // position 0 is the "no music" entry
        ((BgmViewHolder) holder).setData(
                position == 0 ? null : mBgmList.get(position - 1));
    }

    @Override
    public int getAdapterItemCount() {
        // The extra row is the "no music" entry, so an empty list still shows one row.
        return mBgmList.size() + 1;
    }

    @Override
    public void onViewAttachedToWindow(BaseItemHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof BgmViewHolder) {
            // A view can be attached again before its holder is recycled, and EventBus refuses a
            // second registration of the same subscriber, so it registers only once.
            if (!EventBus.getDefault().isRegistered(holder)) {
                EventBus.getDefault().register(holder);
            }
        }
    }

    @Override
    public void onViewRecycled(BaseItemHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof BgmViewHolder) {
            // Unregistering happens on recycle rather than detach, so a detached but unrecycled
            // holder keeps receiving events.
            EventBus.getDefault().unregister(holder);
        }
    }
}
