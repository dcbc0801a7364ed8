/*
 * Shows a list of comments with a single layout and holder type, all backed by mCommentList.
 * setCommentData replaces the whole list, while the other methods append, prepend or delete items
 * and report exactly those positions to RecyclerView.
 */
package com.zz.microanswer.core.home.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.bean.CommentListBean;
import com.zz.microanswer.core.home.viewholder.ImageDetailCommentViewHolder;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.ArrayList;

public class VideoCommentAdapter extends DyRecyclerViewAdapter {

    private ArrayList<CommentListBean.CommentBean> mCommentList = new ArrayList<>();

    /**
     * Keeps the caller's list itself rather than a copy, so later adds and deletes act on that
     * same list.
     */
    public void setCommentData(ArrayList<CommentListBean.CommentBean> commentBeans) {
        mCommentList = commentBeans;
        notifyDataSetChanged();
    }

    public void addCommentData(ArrayList<CommentListBean.CommentBean> commentBeans) {
        int size = mCommentList.size();
        mCommentList.addAll(commentBeans);
        notifyItemRangeInserted(size, commentBeans.size());
    }

    /**
     * Prepends an earlier page in its own order, and existing items shift down by its size: with
     * 20 items and 10 older ones added, the old first item moves to position 10.
     */
    public void insertPrePageData(ArrayList<CommentListBean.CommentBean> commentBeans) {
        this.mCommentList.addAll(0, commentBeans);
        notifyItemRangeInserted(0, commentBeans.size());
    }

    /**
     * New comments go to the top, at position 0.
     */
    public void insertComment(CommentListBean.CommentBean commentBean) {
        mCommentList.add(0, commentBean);
        notifyItemInserted(0);
    }

    /**
     * Checks every item and notifies each removal at the index it had.
     */
    public void deleteComment(String commentId) {
        for (int i = 0; i < mCommentList.size(); i++) {
            if (TextUtils.equals(mCommentList.get(i).commentId, commentId)) {
                mCommentList.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_comment, parent, false);
        ImageDetailCommentViewHolder imageDetailCommentViewHolder = new ImageDetailCommentViewHolder(view);
        return imageDetailCommentViewHolder;
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder viewHolder, int position) {
        ((ImageDetailCommentViewHolder) viewHolder).setData(mCommentList.get(position));
    }

    @Override
    public int getAdapterItemCount() {
        return mCommentList.size();
    }
}
