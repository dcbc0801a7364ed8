/*
 * Shows group theme pictures in a DyRecyclerViewAdapter, one GroupThemePictureViewHolder per theme
 * entry. setData adopts the caller's list and redraws, and addData appends a page to it and
 * reports the added range starting at the old size.
 */
package com.zz.microanswer.core.message.group.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.group.viewholder.GroupThemePictureViewHolder;
import com.zz.microanswer.core.user.bean.GroupThemeListBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.ArrayList;

public class GroupThemePictureAdapter extends DyRecyclerViewAdapter {
    private ArrayList<GroupThemeListBean.ThemeBean> themeList = new ArrayList<>();

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_group_theme_picture, parent, false);
        return new GroupThemePictureViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        ((GroupThemePictureViewHolder)holder).setData(themeList.get(position));
    }

    @Override
    public int getAdapterItemCount() {
        return themeList.size();
    }

    public void setData(ArrayList<GroupThemeListBean.ThemeBean> themeList) {
        // The list is held by reference, not copied, so addData also grows the list given here.
        this.themeList=themeList;
        notifyDataSetChanged();
    }

    public void addData(ArrayList<GroupThemeListBean.ThemeBean> themeList) {
        // The old size is the first new row: 12 themes plus 6 new ones gives rows 12 to 17.
        int start=this.themeList.size();
        this.themeList.addAll(themeList);
        // The parameter shadows the field, so this count is the number of entries just added.
        notifyItemRangeInserted(start,themeList.size());
    }
}
