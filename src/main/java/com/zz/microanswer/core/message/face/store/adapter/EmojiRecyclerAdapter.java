/*
 * Shows one emoji package as a grid: a header describing the package at adapter position 0, then
 * one cell per emoji image URL. Every position is shifted by one against itemList, so with three
 * URLs the count is 4 and position 2 binds itemList.get(1). When the RecyclerView uses a
 * GridLayoutManager, the header spans the full row. While the header holder is attached to the
 * window it is registered with the default EventBus, so its download-progress subscriber receives
 * events; it is unregistered on detach.
 */
package com.zz.microanswer.core.message.face.store.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.bean.FaceStoreBean;
import com.zz.microanswer.core.message.face.store.viewholder.EmojiItemHolder;
import com.zz.microanswer.core.message.face.store.viewholder.FaceDetailHeaderViewHolder;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class EmojiRecyclerAdapter extends DyRecyclerViewAdapter {

    /**
     * Emoji image URLs in display order; this class only appends to the list and never clears it.
     */
    private ArrayList<String> itemList = new ArrayList<>();
    /**
     * View-type codes returned by getItemViewType; onCreateItemViewHolder inflates the header for
     * TYPE_HEADER and an emoji cell for any other type.
     */
    private static final int TYPE_HEADER = 0X11;
    private static final int TYPE_FACE = 0X22;
    /**
     * Package shown by the header; it stays null until setHeaderData is called, and binding
     * position 0 hands it to the header holder as it is.
     */
    FaceStoreBean.EmojiPackagesBean mEmojiPackagesBean;

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseItemHolder holder;
        if (viewType == TYPE_HEADER) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_face_package_header_view, parent, false);
            holder = new FaceDetailHeaderViewHolder(headerView);
        } else {
            View dataView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_emoji_image, parent, false);
            holder = new EmojiItemHolder(dataView);
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        // Position 0 is always the header, so this cast matches the holder created for
        // TYPE_HEADER.
        if (position == 0) {
            ((FaceDetailHeaderViewHolder) holder).setData(mEmojiPackagesBean);
        } else {
            ((EmojiItemHolder) holder).setData(itemList.get(position - 1));
        }
    }

    @Override
    public int getAdapterItemCount() {
        // The extra 1 is the header row, so an empty list still yields one item.
        return itemList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or beyond the count fall through to the base adapter's own view type.
        return position == 0 ? TYPE_HEADER : position < getAdapterItemCount() ? TYPE_FACE : super.getItemViewType(position);
    }

    public void setHeaderData(FaceStoreBean.EmojiPackagesBean emojiPackagesBean) {
        mEmojiPackagesBean = emojiPackagesBean;
        // The header holder reads this bean when it binds position 0, which is always counted.
        notifyItemChanged(0);
    }

    public void setData(ArrayList<String> list) {
        // An empty list is ignored; a non-empty list is appended after the existing items and the
        // whole adapter is refreshed.
        if (list.size() > 0) {
            itemList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    // The header takes every span, for example all 4 columns of a 4-column grid,
                    // and each emoji cell takes one.
                    return position == 0 ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseItemHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof FaceDetailHeaderViewHolder) {
            // The isRegistered check keeps a holder that is attached again from being registered
            // twice.
            if (!EventBus.getDefault().isRegistered(holder))
                EventBus.getDefault().register(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseItemHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof FaceDetailHeaderViewHolder) {
            EventBus.getDefault().unregister(holder);
        }
    }
}
