/*
 * Feeds a RecyclerView with a group's movie list and keeps the selection flags on its beans in
 * step with playback. setData loads a list and marks the first movie and one of its episodes
 * selected; insert appends a page. A null or empty list shows a single no-result row instead.
 * While attached, the adapter receives GroupMovieBean events posted by the rows and moves the
 * highlight to that movie; changePlay moves it by vid and reposts the chosen episode. Rows read
 * the flags back when they are rebound.
 */
package com.zz.microanswer.core.message.movie;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.db.chat.bean.GroupDetailBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;
import com.zz.microanswer.utils.ZLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupMovieListAdapter extends DyRecyclerViewAdapter {

    /**
     * Null until setData or insert; the rows read and write the flags on these same beans.
     */
    private List<GroupMovieListBean.GroupMovieBean> movieBeanList;
    private GroupDetailBean groupDetailBean;

    /**
     * View type of the placeholder row; movie rows use the base class's type.
     */
    private final static int TYPE_ITEM_NO_RESULT = 1;

    public GroupMovieListAdapter(GroupDetailBean groupDetailBean) {
        this.groupDetailBean = groupDetailBean;
    }

    /**
     * Only movie 0 is marked; selectlastSubVideoIndex picks its episode, so 2 on a five-episode
     * movie flags the third and 5 flags none. All rows are rebound afterwards.
     */
    public void setData(List<GroupMovieListBean.GroupMovieBean> movieBeanList, int selectlastSubVideoIndex) {
        this.movieBeanList = movieBeanList;

        if (movieBeanList != null && movieBeanList.size() > 0) {
            // Skipped for an empty list, because reset reads element 0.
            reset(0, selectlastSubVideoIndex);
        }

        notifyDataSetChanged();
    }

    /**
     * Sets flags without clearing any set earlier; an out-of-range movie index throws, while an
     * out-of-range episode index is ignored.
     */
    private void reset(int selectLastVideoIndex, int selectLastSubVideoIndex) {
        GroupMovieListBean.GroupMovieBean groupMovieBean = movieBeanList.get(selectLastVideoIndex);
        groupMovieBean.wasSelected = true;
        if (groupMovieBean.vod_play_list != null && groupMovieBean.vod_play_list.size() > 0) {
            if (groupMovieBean.vod_play_list.size() > selectLastSubVideoIndex) {
                GroupMovieListBean.GroupPlayChildList childItem = groupMovieBean.vod_play_list.get(selectLastSubVideoIndex);
                childItem.wasSelected = true;
            }
        }
    }

    /**
     * Appends a page and announces only the new range: 20 existing plus 10 new items notify
     * positions 20 to 29.
     */
    public void insert(List<GroupMovieListBean.GroupMovieBean> movieBeans) {
        if (this.movieBeanList == null) {
            this.movieBeanList = new ArrayList<>();
        }
        int position = this.movieBeanList.size();
        this.movieBeanList.addAll(movieBeans);
        notifyItemRangeInserted(position, movieBeans.size());
    }

    /**
     * Clears every movie and every episode flag, then selects the movie with a matching vid. A
     * subIndex in range flags that episode and posts it, so subIndex 3 on a four-episode movie
     * posts the fourth GroupPlayChildList, while -1 or 4 posts nothing.
     */
    public void changePlay(GroupMovieListBean.GroupMovieBean groupMovieBean, int subIndex) {
        for (int i = 0; i < movieBeanList.size(); i++) {
            // Clearing comes before the vid test in the same pass, so a matched row that was
            // already selected ends up selected again.
            if (movieBeanList.get(i).wasSelected) {
                movieBeanList.get(i).wasSelected = false;
                notifyItemChanged(i);
            }
            // Episode flags are wiped on every movie, not only on the one that was selected.
            if (movieBeanList.get(i).vod_play_list != null) {
                for (int j = 0; j < movieBeanList.get(i).vod_play_list.size(); j++) {
                    movieBeanList.get(i).vod_play_list.get(j).wasSelected = false;
                }
            }
            if (movieBeanList.get(i).vid.equals(groupMovieBean.vid)) {
                movieBeanList.get(i).wasSelected = true;
                notifyItemChanged(i);

                if (subIndex >= 0 && movieBeanList.get(i).vod_play_list != null && movieBeanList.get(i).vod_play_list.size() > subIndex) {
                    movieBeanList.get(i).vod_play_list.get(subIndex).wasSelected = true;
                    EventBus.getDefault().post(movieBeanList.get(i).vod_play_list.get(subIndex));
                }
            }
        }
    }

    /**
     * Clears the first selected movie whose vid differs from the given one, plus its first flagged
     * episode, then stops. Episodes are checked only when there are two or more, and the given
     * movie's own flag is left alone.
     */
    public void selectItem(GroupMovieListBean.GroupMovieBean groupMovieBean) {
        for (int i = 0; i < movieBeanList.size(); i++) {
            if (movieBeanList.get(i).wasSelected && !movieBeanList.get(i).vid.equals(groupMovieBean.vid)) {
                movieBeanList.get(i).wasSelected = false;
                notifyItemChanged(i);

                if (movieBeanList.get(i).vod_play_list != null && movieBeanList.get(i).vod_play_list.size() > 1) {
                    int childSize = movieBeanList.get(i).vod_play_list.size();
                    for (int j = 0; j < childSize; j++) {
                        if (movieBeanList.get(i).vod_play_list.get(j).wasSelected) {
                            movieBeanList.get(i).vod_play_list.get(j).wasSelected = false;
                            break;
                        }
                    }
                }

                break;
            }
        }
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseItemHolder baseItemHolder;
        // A placeholder row gets a plain BaseItemHolder, and every other type gets a
        // GroupMovieItemHolder.
        if (viewType == TYPE_ITEM_NO_RESULT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_no_result_p, parent, false);
            baseItemHolder = new BaseItemHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_movie_list_item, parent, false);
            baseItemHolder = new GroupMovieItemHolder(view);
        }

        return baseItemHolder;
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        if (holder instanceof GroupMovieItemHolder) {
            ((GroupMovieItemHolder)holder).setGroupMovieBean(movieBeanList.get(holder.getAdapterPosition()));
        }
    }

    @Override
    public int getAdapterItemCount() {
        // Never 0: with no movies the count is 1, for the placeholder row.
        return movieBeanList != null && movieBeanList.size() > 0 ? movieBeanList.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 of an empty or null list is the placeholder.
        if (position == 0 && (movieBeanList == null || movieBeanList.size() == 0)) {
            return TYPE_ITEM_NO_RESULT;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Pairs with the registration in onAttachedToRecyclerView, so GroupMovieBean events stop
        // once the adapter is detached.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Skips registration when the adapter is already registered, so a second attach does not
        // register it twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Main thread because it calls notifyItemChanged. A bean that arrives unselected is first
     * marked through selectChild, then selectItem clears the previous selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectItemChange(GroupMovieListBean.GroupMovieBean groupBean) {
        if (!groupBean.wasSelected) {
            selectChild(groupBean);
        }
        selectItem(groupBean);
    }

    /**
     * Marks the first entry with the same vid as selected with its pop-up flag set, and redraws
     * only that row.
     */
    private void selectChild(GroupMovieListBean.GroupMovieBean groupBean) {
        int size = movieBeanList.size();
        for (int i = 0; i < size; i++) {
            if (movieBeanList.get(i).vid.equals(groupBean.vid)) {
                movieBeanList.get(i).wasSelected = true;
                movieBeanList.get(i).showSelect = true;
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Clears the pop-up flag on the first other movie that has it set and redraws that row; the
     * given movie keeps its own flag, and the log records both vids.
     */
    public void clearLastItemStatus(GroupMovieListBean.GroupMovieBean groupMovieBean) {
        int size = movieBeanList.size();
        for (int i = 0; i < size; i++) {
            if (!groupMovieBean.vid.equals(movieBeanList.get(i).vid)) {
                if (movieBeanList.get(i).showSelect) {
                    ZLog.i("vid; " + groupMovieBean.vid + ", " + movieBeanList.get(i).vid);
                    movieBeanList.get(i).showSelect = false;
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }
}
