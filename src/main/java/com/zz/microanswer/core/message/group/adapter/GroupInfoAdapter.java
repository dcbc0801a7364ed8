/*
 * Shows a group's members in a plain RecyclerView, with one loading row standing in while the
 * member list is empty. The field loading is the item count used when there are no members: 1
 * shows the placeholder and 0 hides it. For that case getItemViewType returns 1, so
 * onCreateViewHolder inflates the loading layout. setData swaps in the caller's list, insert
 * places a member at index 1 and leaves the first entry in place, and removeLoading and loading
 * toggle the placeholder with matching notify calls.
 */
package com.zz.microanswer.core.message.group.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.group.viewholder.GroupInfoViewHolder;
import com.zz.microanswer.core.user.bean.GroupUserInfoBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;

import java.util.ArrayList;

/**
 * 群成员列表显示
 */

public class GroupInfoAdapter extends RecyclerView.Adapter {
    private ArrayList<GroupUserInfoBean.GroupUserBean> membersList = new ArrayList<>();
    private int loading = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            View loadingView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.item_group_loading, parent, false);
            holder = new BaseItemHolder(loadingView);
            return holder;
        }

        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_group_info_members, parent, false);
        holder = new GroupInfoViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loading row has no data, so binding is skipped while the list is empty; otherwise
        // every holder is a GroupInfoViewHolder.
        if (membersList.size() > 0)
            ((GroupInfoViewHolder) holder).setData(membersList.get(position), position);
    }


    @Override
    public int getItemCount() {
        // With an empty list this is 1 while loading and 0 after removeLoading; otherwise it is
        // the member count.
        return membersList.size() == 0 ? loading : membersList.size();
    }

    public void setData(ArrayList<GroupUserInfoBean.GroupUserBean> users) {
        // Keeps the caller's list by reference, so a later insert adds to that same list.
        membersList = users;
        notifyDataSetChanged();
    }

    public void insert(GroupUserInfoBean.GroupUserBean bean) {
        // Index 1 needs at least one member already present; position 0 stays with the first
        // entry, which the holder marks as owner.
        membersList.add(1, bean);
        notifyItemInserted(1);
    }

    public void removeLoading() {
        // Acts only while the placeholder is showing, so repeated calls do not report a second
        // removal.
        if (membersList.size() == 0 && getItemCount() == 1) {
            loading = 0;
            notifyItemRemoved(0);
        }
    }

    public void loading() {
        // Checked before loading is reset: from 0 items the row is reported as inserted, otherwise
        // row 0 is only redrawn.
        boolean wasEmpty = getItemCount() == 0;
        loading = 1;
        if (wasEmpty)
            notifyItemInserted(0);
        else
            notifyItemChanged(0);
    }

    public int getDataSize() {
        // Also gives 0 when the list reference is null.
        return membersList != null && membersList.size() > 0 ? membersList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return membersList.size() == 0 ? 1 : super.getItemViewType(position);
    }
}
