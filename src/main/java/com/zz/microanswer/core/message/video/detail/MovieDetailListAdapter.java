/*
 * Lists one video's details: position 0 is a header showing the MovieDetailBean, and each
 * following position shows one entry of its vod_play_list. setData swaps the bean and redraws the
 * whole list. The item count is the play-list size plus one, and it stays 1 when there is no bean
 * or no list, so the header row exists before any data arrives. Binding is skipped until a bean is
 * set, and child rows use position minus one as their index, e.g. position 3 shows play-list entry
 * 2.
 */
package com.zz.microanswer.core.message.video.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

/**
 * <p>
 * 说明： 详情列表适配器
 */

public class MovieDetailListAdapter extends DyRecyclerViewAdapter {
    /**
     * View type for the header. onCreateItemViewHolder inflates any other view type as a child
     * row.
     */
    private static final int TYPE_MOVIE_DETAIL = 1;
    public MovieDetailBean movieDetailBean;

    public void setData(MovieDetailBean movieDetailBean) {
        this.movieDetailBean = movieDetailBean;
        notifyDataSetChanged();
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseItemHolder holder;
        if (viewType == TYPE_MOVIE_DETAIL) {
            // 头布局
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_detail_header, parent, false);
            holder = new MovieDetailHeaderItemHolder(view);
        } else {
            // 子项
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_detail_child, parent, false);
            holder = new MovieDetailChildItemHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        // Before setData is called, rows keep whatever their inflated layout shows.
        if (movieDetailBean==null){
            return;
        }
        if (holder instanceof MovieDetailHeaderItemHolder) {
            MovieDetailHeaderItemHolder movieHolder = (MovieDetailHeaderItemHolder) holder;
            movieHolder.setMovieDetailBean(movieDetailBean);
        } else if (holder instanceof MovieDetailChildItemHolder) {
            MovieDetailChildItemHolder childItemHolder = (MovieDetailChildItemHolder) holder;
            if (movieDetailBean.vod_play_list != null) {
                childItemHolder.setMovieChildItem(movieDetailBean, position - 1);
            }
        }

    }

    @Override
    public int getAdapterItemCount() {
        // E.g. a play list of 5 entries gives 6 rows: one header and five children.
        return (movieDetailBean != null && movieDetailBean.vod_play_list != null) ? movieDetailBean.vod_play_list.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            //头部
            return TYPE_MOVIE_DETAIL;
        }
        return super.getItemViewType(position);

    }
}
