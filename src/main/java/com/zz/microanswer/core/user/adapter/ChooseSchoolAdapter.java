/*
 * Holds the list of school search results and tells a listener which row was tapped. set replaces
 * the whole list when a new keyword is searched, and add appends the next page of results. Each
 * holder keeps the item it last showed. Its click listener is made once, in the constructor, and
 * reports the name and id of whatever row is bound at the time of the click.
 */
package com.zz.microanswer.core.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.core.user.bean.SchoolBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.ArrayList;

/**
 * 学校搜索结果列表; 点一行把学校名和 id 交给 OnItemClickListener.
 */
public class ChooseSchoolAdapter extends DyRecyclerViewAdapter {

    /**
     * The adapter owns this list. set and add copy the given items into it, so changes the caller
     * later makes to its own list do not change the rows.
     */
    private ArrayList<SchoolBean.SchoolItem> schools = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * 换成新的一页 (新的关键字)
     */
    public void set(ArrayList<SchoolBean.SchoolItem> list) {
        // A null list leaves the adapter empty.
        schools.clear();
        if (list != null) {
            schools.addAll(list);
        }
        // Every row may have changed, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    /**
     * 追加下一页
     */
    public void add(ArrayList<SchoolBean.SchoolItem> list) {
        // A null or empty page changes nothing and sends no notification.
        if (list != null && list.size() > 0) {
            // The new rows start at the old size. For example, with 20 rows and a page of 10, rows
            // 20 to 29 are reported as inserted.
            int start = schools.size();
            schools.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_school, parent, false);
        return new SchoolHolder(view);
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        // A position outside the list leaves the holder as it was.
        if (position < 0 || position >= schools.size()) {
            return;
        }
        ((SchoolHolder) holder).setData(schools.get(position));
    }

    @Override
    public int getAdapterItemCount() {
        return schools.size();
    }

    public interface OnItemClickListener {
        void onItemClick(String name, String schoolId);
    }

    private class SchoolHolder extends BaseItemHolder {
        private TextView name;
        private SchoolBean.SchoolItem item;

        SchoolHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_school_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap before any data is bound, or with no listener set, is ignored.
                    if (item != null && onItemClickListener != null) {
                        onItemClickListener.onItemClick(item.name, item.id);
                    }
                }
            });
        }

        void setData(SchoolBean.SchoolItem item) {
            // The holder is recycled, so the click handler reads this field and always reports the
            // row currently shown.
            this.item = item;
            name.setText(item.name);
        }
    }
}
