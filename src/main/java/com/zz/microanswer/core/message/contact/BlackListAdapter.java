/*
 * Holds the blocked-user rows and reports each change with range or item notifications instead of
 * a full refresh. setData replaces the list after a refresh, insert appends a later page, and
 * remove drops one user matched by userId. Binding hands each entry to a BlackListItemHolder.
 */
package com.zz.microanswer.core.message.contact;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.bean.BlackListBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.ArrayList;

public class BlackListAdapter extends DyRecyclerViewAdapter {

    /**
     * setData adopts the caller's list by reference, so insert and remove change that same list
     * object.
     */
    public ArrayList<BlackListBean.DefriendBean> defriendBeen;

    public void setData(ArrayList<BlackListBean.DefriendBean> defriendBeen) {
        // Old rows are cleared and reported as removed before the new list is reported as inserted
        // at 0. For example, 5 rows replaced by 3 give a removal of range (0, 5) and then an
        // insertion of range (0, 3).
        if (this.defriendBeen != null && this.defriendBeen.size() > 0) {
            int count = this.defriendBeen.size();
            this.defriendBeen.clear();
            notifyItemRangeRemoved(0, count);
        }
        this.defriendBeen = defriendBeen;
        notifyItemRangeInserted(0, defriendBeen.size());
    }

    public void insert(ArrayList<BlackListBean.DefriendBean> defriendBeen) {
        if (defriendBeen != null && defriendBeen.size() > 0) {
            // New rows start at the old size: 10 rows plus a page of 10 inserts positions 10 to
            // 19.
            int start = this.defriendBeen.size();
            this.defriendBeen.addAll(defriendBeen);
            notifyItemRangeInserted(start, defriendBeen.size());
        }
    }

    public void remove(BlackListBean.DefriendBean bean) {
        for (int i = 0; i < defriendBeen.size(); i++) {
            // Matching is by userId, not by instance, because the posted bean is a separate object
            // from the list entry. Only the first match is removed.
            if (bean.userId.equals(defriendBeen.get(i).userId)) {
                notifyItemRemoved(i);
                defriendBeen.remove(i);
                break;
            }
        }
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_black_list, parent, false);
        return new BlackListItemHolder(view);
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        if (defriendBeen != null && defriendBeen.size() > 0) {
            if (holder instanceof BlackListItemHolder) {
                ((BlackListItemHolder) holder).setData(defriendBeen.get(holder.getAdapterPosition()));
            }
        }

    }

    @Override
    public int getAdapterItemCount() {
        return defriendBeen != null && defriendBeen.size() > 0 ? defriendBeen.size() : 0;
    }
}
