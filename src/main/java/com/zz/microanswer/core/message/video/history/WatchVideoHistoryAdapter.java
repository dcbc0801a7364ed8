/*
 * Feeds watch-history entries into a DyRecyclerView, one WatchVideoHistoryItemHolder per row, and
 * drives the screen's edit mode by flipping flags on the entries themselves. setData replaces the
 * list and insert appends a page; the edit-mode methods then read or write the show and isSeleted
 * flags of that same list, which the holders render on bind. Because setData keeps the caller's
 * list rather than a copy, insert and delete change that list in place.
 */
package com.zz.microanswer.core.message.video.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class WatchVideoHistoryAdapter extends DyRecyclerViewAdapter {

    private boolean selectAll = false;

    private List<VideoHistoryBean.VideoHistoryItemBean> itemBeanList;

    public WatchVideoHistoryAdapter() {

    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watch_video_history, parent, false);
        return new WatchVideoHistoryItemHolder(convertView);
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        // Reads the entry at the holder's adapter position; nothing is bound while the list is
        // null or empty.
        if (itemBeanList != null && itemBeanList.size() != 0 && holder instanceof WatchVideoHistoryItemHolder) {
            ((WatchVideoHistoryItemHolder) holder).setHistoryItemBean(itemBeanList.get(holder.getAdapterPosition()));
        }
    }

    @Override
    public int getAdapterItemCount() {
        return itemBeanList != null ? itemBeanList.size() : 0;
    }

    public void setData(List<VideoHistoryBean.VideoHistoryItemBean> itemBeanList) {
        this.itemBeanList = itemBeanList;
        notifyDataSetChanged();
    }

    public void insert(List<VideoHistoryBean.VideoHistoryItemBean> itemBeanList) {
        if (this.itemBeanList == null) {
            this.itemBeanList = new ArrayList<>();
        }
        // The old size is the start of the inserted range: with 10 rows and a page of 5, rows 10
        // to 14 are announced.
        int listSize = this.itemBeanList.size();
        this.itemBeanList.addAll(itemBeanList);
        notifyItemRangeInserted(listSize, itemBeanList.size());
    }

    /**
     * @param show true: 显示
     *             false:隐藏
     * @return 返回 true代表有数据， false没数据
     */
    public boolean showSelectBut(boolean show) {
        // Sets every entry's show flag and redraws all rows; with no entries it returns false so
        // the caller can tell there is nothing to edit.
        if (itemBeanList != null && itemBeanList.size() != 0) {
            int len = itemBeanList.size();
            for (int i = 0; i < len; i++) {
                itemBeanList.get(i).show = show;
            }
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    public void selectAll(boolean isSelect) {
        if (itemBeanList != null && itemBeanList.size() != 0) {
            int len = itemBeanList.size();
            for (int i = 0; i < len; i++) {
                itemBeanList.get(i).isSeleted = isSelect;
            }
            selectAll = isSelect;
            notifyDataSetChanged();
        }
    }

    /**
     * Joins the ids of selected entries with commas, so selected ids 3 and 7 give "3,7"; with none
     * selected or no list it returns an empty string.
     */
    public String getIds() {
        if (itemBeanList != null && itemBeanList.size() != 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0, len = itemBeanList.size(); i < len; i++) {
                if (itemBeanList.get(i).isSeleted) {
                    stringBuilder.append(itemBeanList.get(i).id);
                    stringBuilder.append(",");
                }
            }
            // Drops the trailing comma left by the loop.
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            return stringBuilder.toString();
        }
        return "";
    }

    public boolean isSelectAll() {
        // True only when the list is non-empty and every entry is selected; an empty list counts
        // as not all selected.
        if (itemBeanList != null && itemBeanList.size() != 0) {
            for (int i = 0, len = itemBeanList.size(); i < len; i++) {
                if (!itemBeanList.get(i).isSeleted) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }


    /**
     * 删除选择了的itemBean
     *
     * @return true 代表删除后没数据了 false代表删除后还有数据
     */
    public boolean delete() {
        // Removes selected entries in place, notifying each removal at its current index, and
        // steps i back so the element that slid into slot i is checked too. Example: [A selected,
        // B selected, C] removes A at 0, then B at 0, keeps C, and returns false because one row
        // remains.
        if (itemBeanList != null && itemBeanList.size() != 0) {
            int i = 0;
            while (i < itemBeanList.size()) {
                if (itemBeanList.get(i).isSeleted) {
                    itemBeanList.remove(i);
                    notifyItemRemoved(i);
                    i--;
                }
                i++;
            }
            return itemBeanList.size() == 0;
        }
        return false;
    }
}
