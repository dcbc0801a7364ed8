/*
 * Lists the emoji packages in the face store, one FaceStoreViewHolder row per package. addData
 * appends pages of packages and notifies only the new range. removeFacePackage is an EventBus
 * subscriber: when an EmojiBean event reports that a whole package was removed, the matching rows
 * are marked as not downloaded and redrawn.
 */
package com.zz.microanswer.core.message.face.store.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.bean.FaceStoreBean;
import com.zz.microanswer.core.message.face.EmojiDataHelper;
import com.zz.microanswer.core.message.face.store.viewholder.FaceStoreViewHolder;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class FaceStoreAdapter extends DyRecyclerViewAdapter {

    private ArrayList<FaceStoreBean.EmojiPackagesBean> itemList = new ArrayList<>();

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View dataView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_face_store, parent, false);
        return new FaceStoreViewHolder(dataView);
    }

    @Override
    public void onBindItemViewHolder(BaseItemHolder holder, int position) {
        ((FaceStoreViewHolder) holder).setData(itemList.get(position));
    }

    @Override
    public int getAdapterItemCount() {
        return itemList.size();
    }

    /**
     * With 8 packages shown and 4 added, positions 8 to 11 are notified; an empty list is ignored.
     */
    public void addData(List<FaceStoreBean.EmojiPackagesBean> emoji_packages) {
        if (emoji_packages.size() > 0) {
            int startIndex = itemList.size();
            itemList.addAll(emoji_packages);
            notifyItemRangeInserted(startIndex, emoji_packages.size());
        }
    }

    @Subscribe
    public void removeFacePackage(EmojiBean bean) {
        // Only STATUS_EVENT_REMOVE_PARENT is handled; every other status leaves the list
        // unchanged.
        switch (bean.eventStatus) {
            case EmojiDataHelper.STATUS_EVENT_REMOVE_PARENT:
                // The loop does not stop at the first hit, so every row whose id equals the parent
                // id is reset; TextUtils.equals also treats two null ids as a match.
                for (int i = 0; i < itemList.size(); i++) {
                    if (TextUtils.equals(itemList.get(i).id, bean.getParentId())) {
                        itemList.get(i).isDownload = 0;
                        notifyItemChanged(i);
                    }
                }
                break;

            default:
                break;
        }
    }
}
