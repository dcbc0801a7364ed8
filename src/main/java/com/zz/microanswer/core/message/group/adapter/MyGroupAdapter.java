/*
 * Lists the groups held as GroupDetailBean records, each bound to a MyGroupViewHolder. setData
 * adopts the caller's list. removeItem drops entries whose group id matches, and update puts a new
 * bean at the first matching position and redraws only that row.
 */
package com.zz.microanswer.core.message.group.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.group.viewholder.MyGroupViewHolder;
import com.zz.microanswer.db.chat.bean.GroupDetailBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyGroupAdapter extends DyRecyclerViewAdapter {
    private List<GroupDetailBean> groupList = new ArrayList<>();

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_chat_group, parent, false);
        return new MyGroupViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        ((MyGroupViewHolder) holder).setData(groupList.get(position));
    }

    @Override
    public int getAdapterItemCount() {
        return groupList.size();
    }

    public void setData(List<GroupDetailBean> groupDetailBeens) {
        groupList = groupDetailBeens;
        notifyDataSetChanged();
    }

    public void removeItem(String groupId) {
        for (int i = 0; i < groupList.size(); i++) {
            // TextUtils.equals treats two nulls as equal and does not throw on a null id.
            if (TextUtils.equals(groupId, groupList.get(i).getGroupId())) {
                groupList.remove(i);
                // Each removal is reported at the index it had at that moment, which keeps the
                // adapter count in step with the list.
                notifyItemRemoved(i);
            }
        }
    }

    public void update(GroupDetailBean groupDetailBean) {
        for (int i = 0; i < groupList.size(); i++) {
            // The break limits the update to the first entry whose id matches.
            if (groupList.get(i).getGroupId().equals(groupDetailBean.getGroupId())) {
                GroupDetailBean bean = groupList.get(i);
                // Replaces the whole bean instead of copying fields, so the row shows exactly what
                // the caller passed.
                groupList.set(i, groupDetailBean);
                notifyItemChanged(i);
                break;
            }
        }
    }
}
