/*
 * Lists group members in a DyRecyclerViewAdapter and binds each entry, with its position, to a
 * GroupMembersViewHolder. setData keeps the caller's list by reference and redraws everything;
 * addData appends to that same list and reports only the new rows.
 */
package com.zz.microanswer.core.message.group.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.group.viewholder.GroupMembersViewHolder;
import com.zz.microanswer.core.user.bean.GroupUserInfoBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.ArrayList;

public class GroupMembersAdapter extends DyRecyclerViewAdapter {
    private ArrayList<GroupUserInfoBean.GroupUserBean> membersList = new ArrayList<>();

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_group_members, parent, false);
        return new GroupMembersViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        ((GroupMembersViewHolder) holder).setData(membersList.get(position), position);
    }

    @Override
    public int getAdapterItemCount() {
        // Gives the same value as size(); an empty list yields 0 rows.
        return membersList.size() > 0 ? membersList.size() : 0;
    }

    public void setData(ArrayList<GroupUserInfoBean.GroupUserBean> users) {
        membersList = users;
        notifyDataSetChanged();
    }

    public void addData(ArrayList<GroupUserInfoBean.GroupUserBean> users) {
        // With 20 members and 10 new ones, rows 20 to 29 are reported. The list is the one passed
        // to setData, so appending also changes the caller's list.
        int start = membersList.size();
        membersList.addAll(users);
        notifyItemRangeInserted(start, users.size());
    }
}
