/*
 * Shows a list of tags that the user selects or clears by tapping. The selected state is stored in
 * each TagItem itself, where selected == 1 means selected. The adapter's list holds the same
 * TagItem objects that were passed to setData, so tapping a row also changes those objects, and
 * getmLabels returns the user's choices. getTagCount counts the selected tags by scanning the
 * list, and a tap handler checks it before it selects a tag.
 */
package com.zz.microanswer.core.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zz.microanswer.R;
import com.zz.microanswer.core.user.bean.TagBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;
import com.zz.microanswer.ui.CustomToast;

import java.util.ArrayList;

/**
 * 个性标签列表: 点一行选中或取消, 最多选 MAX_SELECTED 个 (资料页的标签颜色只有这么多).
 */
public class ChooseTagAdapter extends DyRecyclerViewAdapter {

    /**
     * The limit is checked only when a tag is being selected. Data loaded through setData with
     * more selected tags than this is kept as it is.
     */
    public static final int MAX_SELECTED = 5;

    /**
     * addAll copies only the references, so toggling a row changes the same TagItem that the
     * caller holds.
     */
    private ArrayList<TagBean.TagItem> mLabels = new ArrayList<>();

    /**
     * 复制一份列表: ChooseTagActivity 离开时会先清空传入的缓存列表再把这里的标签加回去.
     */
    public void setData(ArrayList<TagBean.TagItem> labels) {
        mLabels.clear();
        if (labels != null) {
            mLabels.addAll(labels);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy. If a caller changes it, the caller must then call
     * notifyTag.
     */
    public ArrayList<TagBean.TagItem> getmLabels() {
        return mLabels;
    }

    /**
     * 已选中的标签数
     */
    public int getTagCount() {
        // Any value other than 1 counts as not selected.
        int count = 0;
        for (TagBean.TagItem item : mLabels) {
            if (item.selected == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * 标签列表在外部改动 (新建标签插到最前) 后刷新
     */
    public void notifyTag() {
        // The adapter does not know which rows changed, so it redraws all of them.
        notifyDataSetChanged();
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_tag, parent, false);
        return new TagHolder(view);
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        if (position < 0 || position >= mLabels.size()) {
            return;
        }
        ((TagHolder) holder).setData(mLabels.get(position));
    }

    @Override
    public int getAdapterItemCount() {
        return mLabels.size();
    }

    private class TagHolder extends BaseItemHolder {
        private TextView name;
        private ImageView selected;
        private TagBean.TagItem item;

        TagHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_tag_name);
            selected = (ImageView) itemView.findViewById(R.id.iv_tag_selected);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item == null) {
                        return;
                    }
                    // With 5 tags selected, tapping a selected tag drops the count to 4, and
                    // tapping an unselected tag shows the toast and changes nothing.
                    if (item.selected == 1) {
                        item.selected = 0;
                    } else if (getTagCount() < MAX_SELECTED) {
                        item.selected = 1;
                    } else {
                        CustomToast.makeText(v.getContext(), R.string.tag_count, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only this row's views are refreshed, and the adapter gets no notification.
                    setData(item);
                }
            });
        }

        void setData(TagBean.TagItem item) {
            this.item = item;
            name.setText(item.labelName);
            // INVISIBLE keeps the tick's space in the row, so hiding it does not move the name.
            selected.setVisibility(item.selected == 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
