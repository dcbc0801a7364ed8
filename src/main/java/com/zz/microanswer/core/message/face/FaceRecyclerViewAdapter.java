/*
 * Adapter for the row of emoji package tabs, holding the caller's list of parent beans and the
 * index of the selected tab. A tap on a tab starts its package download, is ignored while one
 * runs, or selects the tab and posts a STATUS_EVENT_CLICK_ITEM event on EventBus. changeItem,
 * insertItem, remove and changeToNotDownload keep the list, the selection index and the database
 * rows in step. Responses to the UserManager.addEmoji call arrive at onResult and onFailure, which
 * do nothing.
 */
package com.zz.microanswer.core.message.face;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.core.message.bean.DownloadFaceHelper;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.recyclerview.BaseItemHolder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 父表情适配
 */

public class FaceRecyclerViewAdapter extends RecyclerView.Adapter<BaseItemHolder> implements NetResultCallback {

    /**
     * The caller's list is kept by reference, so changes made here are visible to the caller too;
     * it stays null until setData gets a non-null list.
     */
    private ArrayList<EmojiBean> platEmojiBeen;
    /**
     * Index of the selected tab; updated by select, insertItem, remove and changeToNotDownload.
     */
    private int mLastItemPosition = 0;

    public void setData(ArrayList<EmojiBean> emojiBeans) {
        if (emojiBeans != null) {
            platEmojiBeen = emojiBeans;
            notifyItemRangeInserted(0, emojiBeans.size());
        }
    }

    @Override
    public void onResult(ResultBean result) {


    }

    @Override
    public void onFailure(int tag) {

    }

    /**
     * 下载完成改变状态
     */
    public int changeItem(EmojiBean bean) {
        // Matches by parent id, copies the page count, sets the downloaded flag and saves it.
        int position = 0;
        EmojiBean ejBean = null;
        for (int i = 0; i < platEmojiBeen.size(); i++) {
            if (TextUtils.equals(bean.getParentId(), platEmojiBeen.get(i).getParentId())) {
                ejBean = platEmojiBeen.get(i);
                ejBean.setCount(bean.getCount());
                // 1 equals EmojiDataHelper.IS_DOWNLOAD, which hides the overlay on the next bind.
                ejBean.setDownload(1);
                EmojiDBHelper.getInstance().update(ejBean);
                position = i;
                break;
            }
        }
        ejBean.setDownload(1);
        notifyItemChanged(position);
        return position;
    }

    /**
     * Always inserts at index 2 and makes the new tab the selected one. Afterwards every bean's
     * position is reset to its list index and saved: with five tabs, the new one becomes position
     * 2 and the old ones at 2 to 4 move to 3 to 5.
     */
    public int insertItem(EmojiBean item) {

        int position = 2;
        // The old selection is cleared first, while mLastItemPosition still points at it.
        platEmojiBeen.get(mLastItemPosition).eventStatus = 0x00;
        notifyItemChanged(mLastItemPosition);
        notifyItemInserted(position);
        platEmojiBeen.add(position, item);
        platEmojiBeen.get(position).eventStatus = EmojiDataHelper.STATUS_EVENT_SELECT_ITEM;
        notifyItemChanged(position);
        mLastItemPosition = position;
        for (int i = 0; i < platEmojiBeen.size(); i++) {
            platEmojiBeen.get(i).setPosition(i);
            EmojiDBHelper.getInstance().update(platEmojiBeen.get(i));
        }
        return position;
    }


    /**
     * 选择父表情改变为选中状态
     *
     * @param adapterPosition
     */
    public void select(int adapterPosition) {
        // Clears the old tab's status to 0 and marks the new one, refreshing both so only one tab
        // is shaded.
        platEmojiBeen.get(mLastItemPosition).eventStatus = 0x00;
        notifyItemChanged(mLastItemPosition);
        platEmojiBeen.get(adapterPosition).eventStatus = EmojiDataHelper.STATUS_EVENT_SELECT_ITEM;
        notifyItemChanged(adapterPosition);
        mLastItemPosition = adapterPosition;
    }

    /**
     * 将对应的父表情从列表中移除
     */
    public void remove(EmojiBean bean) {
        // Removes only the first tab whose parent id matches and leaves the database untouched.
        // The selection index drops by one when the removed tab was at or before it: with tab 3
        // selected, removing tab 1 leaves it at 2.
        for (int i = 0; i < platEmojiBeen.size(); i++) {
            if (platEmojiBeen.get(i).getParentId().equals(bean.getParentId())) {
                platEmojiBeen.remove(i);
                if (mLastItemPosition >= i) {
                    mLastItemPosition--;
                }
                notifyItemRemoved(i);
                break;
            }
        }
    }

    /**
     * 删除表情包，改变数据状态
     */
    public void changeToNotDownload(EmojiBean bean) {
        // Deletes the matching bean's row and drops it from the list. If it was the selected tab,
        // selection falls back to tab 0; if the selected tab came after it, the index drops by
        // one. A full refresh follows since several rows can change.
        for (int i = 0; i < platEmojiBeen.size(); i++) {
            if (platEmojiBeen.get(i).getParentId().equals(bean.getParentId())) {
                EmojiBean moveBean = platEmojiBeen.get(i);
                if (mLastItemPosition == i) {
                    platEmojiBeen.get(0).eventStatus = EmojiDataHelper.STATUS_EVENT_SELECT_ITEM;
                    mLastItemPosition = 0;
                } else if (mLastItemPosition > i) {
                    mLastItemPosition--;
                }
                EmojiDBHelper.getInstance().delete(moveBean);
                platEmojiBeen.remove(moveBean);
                notifyDataSetChanged();
                break;
            }
        }

    }

    @Override
    public BaseItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_face_parent, parent, false);

        return new FaceParentItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final BaseItemHolder holder, int position) {
        // Binding is skipped for a position beyond the list.
        if (platEmojiBeen.size() > 0 && position < platEmojiBeen.size() && holder instanceof FaceParentItemHolder) {
            ((FaceParentItemHolder) holder).setData(platEmojiBeen.get(holder.getAdapterPosition()));
            ((FaceParentItemHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, since items may have moved after
                    // binding; a holder no longer in the list ignores the tap.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }

                    // The holder's visibilities encode the state: overlay with spinner means a
                    // download is running and the tap is ignored, overlay without spinner means
                    // not downloaded.
                    if (((FaceParentItemHolder) holder).faceParentBackground.getVisibility() == View.VISIBLE) {
                        if (((FaceParentItemHolder) holder).faceParentProgressbar.getVisibility() != View.VISIBLE) {
                            DownloadFaceHelper downloadFaceHelper = new DownloadFaceHelper(platEmojiBeen.get(holder.getAdapterPosition()));
                            // true means the package is already on disk: the tab is shown as ready
                            // at once, UserManager.addEmoji is called with its link and a
                            // STATUS_EVENT_DOWNLOAD_FINISH event is posted. Otherwise only the
                            // spinner is shown here.
                            boolean isExisit = downloadFaceHelper.start();
                            if (isExisit) {
                                ((FaceParentItemHolder) holder).faceParentDownloadText.setVisibility(View.GONE);
                                ((FaceParentItemHolder) holder).faceParentProgressbar.setVisibility(View.GONE);
                                ((FaceParentItemHolder) holder).faceParentBackground.setVisibility(View.GONE);
                                UserManager.addEmoji(FaceRecyclerViewAdapter.this, 1, platEmojiBeen.get(holder.getAdapterPosition()).getLink());
                                platEmojiBeen.get(holder.getAdapterPosition()).eventStatus = EmojiDataHelper.STATUS_EVENT_DOWNLOAD_FINISH;
                                EventBus.getDefault().post(platEmojiBeen.get(holder.getAdapterPosition()));
                            } else {
                                ((FaceParentItemHolder) holder).faceParentDownloadText.setVisibility(View.GONE);
                                ((FaceParentItemHolder) holder).faceParentProgressbar.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // Downloaded tab: the event is posted before select moves the shading.
                        platEmojiBeen.get(holder.getAdapterPosition()).eventStatus = EmojiDataHelper.STATUS_EVENT_CLICK_ITEM;
                        EventBus.getDefault().post(platEmojiBeen.get(holder.getAdapterPosition()));
                        select(holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return platEmojiBeen.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
