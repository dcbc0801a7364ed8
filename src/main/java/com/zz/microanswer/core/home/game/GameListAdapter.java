/*
 * Shows a list of GameInfoBean entries as MiniGameViewHolder rows inflated from
 * item_mini_game_list. setData replaces the list and redraws every row, addData appends and
 * reports a range insert, and recycled holders release their cover bitmap.
 */
package com.zz.microanswer.core.home.game;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.game.GameInfoBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.ArrayList;

public class GameListAdapter extends DyRecyclerViewAdapter {
    private ArrayList<GameInfoBean> mMiniGameList = new ArrayList<>();

    public void setData(ArrayList<GameInfoBean> miniGameList) {
        // The given list itself becomes the backing list, so later addData calls append into that
        // same list.
        this.mMiniGameList = miniGameList;
        notifyDataSetChanged();
    }

    public void addData(ArrayList<GameInfoBean> miniGameList) {
        // start is taken before addAll. With 10 rows and 5 new ones, positions 10 to 14 are
        // reported as inserted.
        int start = mMiniGameList.size();
        mMiniGameList.addAll(miniGameList);
        notifyItemRangeInserted(start, miniGameList.size());
    }


    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mini_game_list, parent, false);
        return new MiniGameViewHolder(view);
    }

    /**
     * The cast holds because onCreateItemViewHolder only ever creates MiniGameViewHolder.
     */
    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        ((MiniGameViewHolder) holder).setData(mMiniGameList.get(position));
    }

    @Override
    public int getAdapterItemCount() {
        return mMiniGameList.size();
    }

    /**
     * Frees the holder's decoded cover when the holder is recycled. The next setData loads it
     * again; a view only detached into the cache is reattached without a rebind and keeps it.
     */
    @Override
    public void onViewRecycled(BaseItemHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof MiniGameViewHolder) {
            ((MiniGameViewHolder) holder).recycle();
        }
    }
}
