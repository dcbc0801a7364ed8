/*
 * Recycler adapter that shows one GroupMovieBean's vod_play_list as rows of
 * MovieSelectionsItemHolder. setGroupMovieBean stores the bean, marks the first entry selected if
 * none is, and redraws. Each bound row gets the whole bean and parentIndex, and picks its own
 * entry by adapter position. Selection lives in the wasSelected flags of the shared list entries:
 * a holder sets its entry's flag on click and posts the entry. selectItem, reached through the
 * main-thread EventBus subscriber, then clears the old flag.
 */
package com.zz.microanswer.core.message.selections;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.movie.GroupMovieListBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MovieSelectionsAdapter extends DyRecyclerViewAdapter {

    private GroupMovieListBean.GroupMovieBean groupMovieBean;
    /**
     * -1 means no parent index has been set; holders ignore clicks while it stays -1.
     */
    private int parentIndex = -1;

    public void setGroupMovieBean(GroupMovieListBean.GroupMovieBean groupMovieBean) {
        this.groupMovieBean = groupMovieBean;
        boolean oneWasSelected = false;
        // A null play list counts as size 0, so the scan is skipped and nothing gets selected
        // below.
        int size = groupMovieBean.vod_play_list != null ? groupMovieBean.vod_play_list.size() : 0;
        for (int i = 0; i < size; i++) {
            if (groupMovieBean.vod_play_list.get(i).wasSelected) {
                oneWasSelected = true;
            }
        }

        // select the first entry when none is selected yet
        if (!oneWasSelected) {
            if (groupMovieBean.vod_play_list != null && groupMovieBean.vod_play_list.size() > 0) {
                groupMovieBean.vod_play_list.get(0).wasSelected = true;
            }
        }
        notifyDataSetChanged();
    }

    public void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movies_selections, parent, false);
        MovieSelectionsItemHolder itemHolder = new MovieSelectionsItemHolder(itemView);
        return itemHolder;
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        // Rows are filled only when a bean with a non-empty play list is present; otherwise the
        // holder keeps whatever it showed before.
        if (groupMovieBean != null && groupMovieBean.vod_play_list != null && groupMovieBean.vod_play_list.size() != 0) {
            if (holder instanceof MovieSelectionsItemHolder) {
                ((MovieSelectionsItemHolder) holder).setItemData(groupMovieBean, parentIndex);
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Requires setGroupMovieBean to have run first, because groupMovieBean itself is read
        // without a null check.
        return groupMovieBean.vod_play_list != null ? groupMovieBean.vod_play_list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectionsChange(GroupMovieListBean.GroupPlayChildList childItem) {
        selectItem(childItem);
    }

    // deselects the previously selected entry if it differs from the given one
    public void selectItem(GroupMovieListBean.GroupPlayChildList childItem) {
        // Example: entries A (selected) and B. A click on B sets B.wasSelected and posts B. This
        // loop finds A selected with a different subVid, clears it, redraws row 0 and stops at the
        // break, so at most one entry is cleared per call.
        int size = groupMovieBean.vod_play_list.size();
        for (int i = 0; i < size; i++) {
            if (groupMovieBean.vod_play_list.get(i).wasSelected) {
                if (!groupMovieBean.vod_play_list.get(i).subVid.equals(childItem.subVid)) {
                    groupMovieBean.vod_play_list.get(i).wasSelected = false;
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

}
