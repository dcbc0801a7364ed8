/*
 * Supplies recommended-group cards to a RecyclerView through the DyRecyclerViewAdapter item hooks,
 * and keeps its own list of group entries. setData refills that list in place and redraws
 * everything, addData appends a page and reports only the new range, and remove drops the first
 * entry with a matching group id. Each card's rotation timer is stopped when its view leaves the
 * window. pause sets a flag on every entry, and the holder reads that flag before it swaps avatars
 * or animates.
 */
package com.zz.microanswer.core.message.group.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.bean.FindGroupBean;
import com.zz.microanswer.core.message.group.viewholder.FindGroupViewHolder;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * (推荐群列表适配器)
 */

public class FindGroupAdapter extends DyRecyclerViewAdapter {
    private ArrayList<FindGroupBean.GroupListBean> groupList = new ArrayList<>();

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_find_new_group, parent, false);
        return new FindGroupViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        ((FindGroupViewHolder) holder).setData(groupList.get(position));
    }

    @Override
    public int getAdapterItemCount() {
        return groupList.size();
    }

    public void setData(ArrayList<FindGroupBean.GroupListBean> groupList) {
        // Copies into the owned list instead of keeping the caller's reference, so later changes
        // to the argument do not alter the adapter.
        this.groupList.clear();
        this.groupList.addAll(groupList);
        notifyDataSetChanged();
    }

    public void addData(ArrayList<FindGroupBean.GroupListBean> groupList) {
        // The start index is read before appending: with 5 items and 3 new ones, rows 5 to 7 are
        // reported as inserted.
        int startPos = this.groupList.size();
        this.groupList.addAll(groupList);
        notifyItemRangeInserted(startPos, groupList.size());
    }

    public void remove(String groupId) {
        for (int i = 0; i < groupList.size(); i++) {
            if (groupList.get(i).groupId.equals(groupId)) {
                // Removing before notifying keeps the count that RecyclerView sees in step with
                // the list, and the break stops after the first match.
                groupList.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseItemHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops the holder's avatar-rotation messages so a detached view gets no further updates.
        if (holder instanceof FindGroupViewHolder) {
            ((FindGroupViewHolder) holder).detach();
        }
    }

    public void pause(boolean pause) {

        // Only the flag is changed; messages already scheduled still fire, but changeUser and
        // animation return early while it is true.
        for (FindGroupBean.GroupListBean groupListBean : groupList) {
            groupListBean.pause=pause;
        }
    }
}
