/*
 * Lays out a detail page as a header row for a SingleDynamicBean at position 0, followed by one
 * row per comment or by a single 200dp empty-result row when there are no comments. Comment i sits
 * at row i + 1. Each mutator changes mCommentList first and then notifies that offset.
 * insertComment and deleteComment also adjust the header's commentCount and refresh row 0, so
 * setHeaderData must run before them.
 */
package com.zz.microanswer.core.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.bean.CommentListBean.CommentBean;
import com.zz.microanswer.core.discover.bean.SingleDynamicBean;
import com.zz.microanswer.core.home.viewholder.ImageDetailCommentViewHolder;
import com.zz.microanswer.core.home.viewholder.ImageDetailHeaderViewHolder;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;
import com.zz.microanswer.utils.DipToPixelsUtils;

import java.util.ArrayList;

public class ImageDetailAdapter extends DyRecyclerViewAdapter {
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_COMMENT = 2;
    private static final int TYPE_NOT_DATA = 3;
    private SingleDynamicBean mSingleDynamicBean;
    private ArrayList<CommentBean> mCommentList = new ArrayList<>();

    /**
     * Only row 0 is refreshed; comment rows keep their data.
     */
    public void setHeaderData(SingleDynamicBean data) {
        mSingleDynamicBean = data;
        notifyItemChanged(0);
    }

    public SingleDynamicBean getHeaderData() {
        return mSingleDynamicBean;
    }

    /**
     * The caller's list becomes the backing list itself, so later adds and removes here change
     * that same list.
     */
    public void setCommentData(ArrayList<CommentBean> data) {
        mCommentList = data;
        notifyDataSetChanged();
    }

    public void addCommentData(ArrayList<CommentBean> data) {
        int index = mCommentList.size();
        mCommentList.addAll(data);
        // New comments start right after the existing ones plus the header; e.g. with 3 comments
        // shown, adding 2 inserts rows 4 and 5.
        notifyItemRangeInserted(index + 1, data.size());
    }

    public void insertPrePageData(ArrayList<CommentBean> data) {
        mCommentList.addAll(0, data);
        // Earlier-page comments go to the front, directly under the header, so they take rows 1
        // through data.size().
        notifyItemRangeInserted(1, data.size());
    }

    public void insertComment(CommentBean commentBean) {
        // With no comments, row 1 is the placeholder; it is reported removed before the new
        // comment is reported inserted there, so the count goes from 2 to 2 consistently.
        if (mCommentList.size() == 0) {
            notifyItemRemoved(1);
        }
        mCommentList.add(0, commentBean);
        mSingleDynamicBean.commentCount++;
        notifyItemChanged(0);
        notifyItemInserted(1);
    }

    public void deleteComment(String commentId) {
        for (int i = 0; i < mCommentList.size(); i++) {
            if (TextUtils.equals(mCommentList.get(i).commentId, commentId)) {
                mCommentList.remove(i);
                // When the last comment goes, the row count stays 2 because the placeholder takes
                // row 1, so row 1 is changed rather than removed.
                if (mCommentList.isEmpty()) {
                    notifyItemChanged(1);
                } else {
                    notifyItemRemoved(i + 1);
                }
                mSingleDynamicBean.commentCount--;
                // Clamped so the header count never shows below zero.
                if (mSingleDynamicBean.commentCount < 0) {
                    mSingleDynamicBean.commentCount = 0;
                }
                notifyItemChanged(0);
                return;
            }
        }
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        BaseItemHolder baseItemHolder;
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header_image_detail, parent, false);
            baseItemHolder = new ImageDetailHeaderViewHolder(view);
        } else if (viewType == TYPE_COMMENT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_detail_comment, parent, false);
            baseItemHolder = new ImageDetailCommentViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_no_result, parent, false);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            layoutParams.height = DipToPixelsUtils.dipToPixels(parent.getContext(),200);
            view.setLayoutParams(layoutParams);
            baseItemHolder = new BaseItemHolder(view);
        }
        return baseItemHolder;
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        // The binding is chosen by holder class: a comment at position p shows mCommentList[p -
        // 1], and the placeholder binds nothing.
        if (holder instanceof ImageDetailHeaderViewHolder) {
            ((ImageDetailHeaderViewHolder) holder).setData(mSingleDynamicBean);
        } else if (holder instanceof ImageDetailCommentViewHolder) {
            ((ImageDetailCommentViewHolder) holder).setData(mCommentList.get(position - 1));
        }
    }

    @Override
    public int getAdapterItemCount() {
        // An empty list still yields 2 rows, the header plus the placeholder; 3 comments give 4.
        return mCommentList.size() == 0 ? 2 : mCommentList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == 1 && mCommentList.size() == 0) {
            return TYPE_NOT_DATA;
        } else if (position <= mCommentList.size()) {
            return TYPE_COMMENT;
        }
        return super.getItemViewType(position);
    }
}
