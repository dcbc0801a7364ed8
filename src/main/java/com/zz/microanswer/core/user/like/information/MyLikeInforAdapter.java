/*
 * Supplies the like list to the recycler. setData replaces the list and redraws every row, while
 * insert appends a page and reports only the new range. The count comes from the list and is zero
 * when the list is null or empty. changeLine records whether the last row's divider should be
 * detached from the nickname, and setChangeLine redraws only that row.
 */
package com.zz.microanswer.core.user.like.information;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.List;

/**
 * 支持者信息
 */
public class MyLikeInforAdapter extends DyRecyclerViewAdapter {

    public List<MyLikeInforBean.LikeInfor> likeInfors;
    /**
     * When true, only the final row binds with changeLine(true); every other row binds with false.
     */
    private boolean changeLine=false;

    public void setData(List<MyLikeInforBean.LikeInfor> infor){
        likeInfors = infor;
        notifyDataSetChanged();
    }

    public void insert(List<MyLikeInforBean.LikeInfor> infor){
        // The old size is the index of the first new item: 10 rows plus a page of 10 reports a
        // range starting at 10 with a count of 10.
        int count = likeInfors.size();
        likeInfors.addAll(infor);
        notifyItemRangeInserted(count,infor.size());
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_like_infor, parent, false);
        MyLikeInfoItemHolder holder = new MyLikeInfoItemHolder(view);
        return holder;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        if (likeInfors!=null && likeInfors.size()>0&& holder instanceof MyLikeInfoItemHolder){
            ((MyLikeInfoItemHolder)holder).setLikeInfor(likeInfors.get(holder.getAdapterPosition()));

            // The false branch also restores the alignment on a holder that was recycled from the
            // former last row.
            if (holder.getAdapterPosition()==getAdapterItemCount()-1 && changeLine){
                ((MyLikeInfoItemHolder)holder).changeLine(true);
            }else{
                ((MyLikeInfoItemHolder)holder).changeLine(false);
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        return likeInfors!=null && likeInfors.size()>0 ? likeInfors.size():0;
    }

    public void setChangeLine(boolean changeLine) {
        this.changeLine = changeLine;
        // Only the last row depends on the flag, so only its position is refreshed.
        notifyItemChanged(getAdapterItemCount()-1);
    }
}
