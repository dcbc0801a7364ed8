/*
 * Feeds a RecyclerView with recommended shares, choosing a video or image card for each item from
 * share.type, with mRecommendList holding the items. Callers grow or shrink the list through
 * addData, insertData and removeData, and each one is paired with the matching notify call so
 * positions stay in sync. While registered on the default EventBus, postContact rewrites
 * focusStatus on every item posted by the same user. The first video bound at position 0 starts
 * playing once, and a video card that leaves the window is stopped.
 */
package com.zz.microanswer.core.home.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.bean.RecommendShareBean;
import com.zz.microanswer.core.home.viewholder.BaseRecommendViewHolder;
import com.zz.microanswer.core.home.viewholder.ImageRecommendViewHolder;
import com.zz.microanswer.core.home.viewholder.VideoRecommendViewHolder;
import com.zz.microanswer.db.chat.bean.UserContactBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendAdapter extends DyRecyclerViewAdapter {

    private ArrayList<RecommendShareBean.RecommendBean> mRecommendList = new ArrayList<>();

    private final int TYPE_VIDEO = 1;
    private final int TYPE_IMAGE = 2;
    /**
     * Set after the first autoplay, and nothing in this class clears it, so autoplay happens at
     * most once per adapter instance.
     */
    private boolean init = false;

    /**
     * Delivered on the main thread, the same thread RecyclerView binds on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void postContact(UserContactBean contactBean) {
        if (contactBean != null) {
            // attention 1 marks matching items as followed (focusStatus 1) and -1 marks them as
            // not followed (0); any other value changes nothing.
            if (contactBean.attention == 1) {
                if (mRecommendList.size() > 0) {
                    for (RecommendShareBean.RecommendBean recommendBean : mRecommendList) {
                        // userId is a string, so the numeric uid is turned into text first: uid 42
                        // matches only userId "42". Every matching item is updated, not just the
                        // first.
                        if (TextUtils.equals(recommendBean.userId, String.valueOf(contactBean.getUid()))) {
                            recommendBean.focusStatus = 1;
                        }
                    }
                }
            } else if (contactBean.attention == -1) {
                if (mRecommendList.size() > 0) {
                    for (RecommendShareBean.RecommendBean recommendBean : mRecommendList) {
                        if (TextUtils.equals(recommendBean.userId, String.valueOf(contactBean.getUid()))) {
                            recommendBean.focusStatus = 0;
                        }
                    }
                }
            }
        }
    }

    /**
     * The old size is the first new position: with 10 items and 5 added, positions 10 to 14 are
     * reported as inserted.
     */
    public void addData(ArrayList<RecommendShareBean.RecommendBean> recommendBeans) {
        int size = mRecommendList.size();
        mRecommendList.addAll(recommendBeans);
        notifyItemRangeInserted(size, recommendBeans.size());
    }

    public void insertData(RecommendShareBean.RecommendBean recommendBean) {
        mRecommendList.add(recommendBean);
        notifyItemInserted(mRecommendList.size() - 1);
    }

    /**
     * Removes only the first item whose share id matches and notifies that index; if nothing
     * matches, nothing changes.
     */
    public void removeData(String shareId) {
        for (int i = 0; i < mRecommendList.size(); i++) {
            if (TextUtils.equals(mRecommendList.get(i).share.shareId, shareId)) {
                mRecommendList.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseRecommendViewHolder baseItemHolder;
        View view;
        // Any view type other than TYPE_VIDEO, including TYPE_IMAGE, gets the image layout and
        // holder.
        if (viewType == TYPE_VIDEO) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recomment_video, parent, false);
            baseItemHolder = new VideoRecommendViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_image, parent, false);
            baseItemHolder = new ImageRecommendViewHolder(view);
        }
        return baseItemHolder;
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder viewHolder, int position) {
        if (position < 0 || position >= getAdapterItemCount()) {
            return;
        }
        if (viewHolder instanceof VideoRecommendViewHolder) {
            ((VideoRecommendViewHolder) viewHolder).setData(mRecommendList.get(position));
            // Only the video card at position 0 starts playing on its own, and only the first time
            // it is bound.
            if (position == 0 && !init) {
                ((VideoRecommendViewHolder) viewHolder).startToPlay();
                init = true;
            }
        } else if (viewHolder instanceof ImageRecommendViewHolder) {
            ((ImageRecommendViewHolder) viewHolder).setData(mRecommendList.get(position));
        }
    }

    @Override
    public int getAdapterItemCount() {
        return mRecommendList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // share.type 3 means video and any other type means image. Positions at or past the list
        // size fall back to the parent's type, so with 5 items, position 5 goes to super.
        return position < getAdapterItemCount() ? (mRecommendList.get(position).share.type == 3 ? TYPE_VIDEO : TYPE_IMAGE) : super.getItemViewType(position);
    }

    @Override
    public void onViewAttachedToWindow(BaseItemHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(BaseItemHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops playback when a video card scrolls out of view.
        if (holder instanceof VideoRecommendViewHolder) {
            ((VideoRecommendViewHolder) holder).stopPlay();
        }
    }

    /**
     * Must be called before postContact receives anything. EventBus throws if the same instance
     * registers twice, so pair each call with unregisterFromEventBus.
     */
    public void registerToEventBus() {
        EventBus.getDefault().register(this);
    }

    public void unregisterFromEventBus() {
        EventBus.getDefault().unregister(this);
    }
}
