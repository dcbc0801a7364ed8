/*
 * Backs the album grid. It holds the album list and, in edit mode, frames it with an add tile at
 * position 0 and an optional more tile at the end, so album i sits at adapter position i + 1. Drag
 * callbacks reorder the list and widen the startIndex..endIndex range of touched indices, which
 * changeId turns into ids, and rollback undoes a move to the first slot. Each album's statu is 0
 * normally, 1 in selection mode and -1 when selected, which deleteId and delete read. imgIndex and
 * lastSize hold the order and size at the last baseline, and isChanged compares against them.
 */
package com.zz.microanswer.core.user.album;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zz.microanswer.R;
import com.zz.microanswer.core.user.adapter.MyPhotoAdapter;
import com.zz.microanswer.core.user.bean.UserAlbumBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerViewAdapter;
import com.zz.microanswer.recyclerview.rvInterface.ItemDragInterface;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends DyRecyclerViewAdapter implements ItemDragInterface {
    public static final int REQUEST_CODE_CHOOSE = 17;
    private int lastSize = 0;
    private ArrayList<UserAlbumBean.Album> albums = new ArrayList<>();
    private static final int ITEM_ADD = 16;
    private static final int ITEM_MORE = 18;
    /**
     * 2 shows the more tile, 1 shows only the add tile; ignored outside edit mode.
     */
    private int moreItemCount = 2;//记录多余items的数量
    private boolean isChanged = false;//默认没有改变
    private AlbumAddItemHolder mAddHolder;
    private boolean canEdit = false;
    public int startIndex = 1000;//1000 表示尚未发生移动
    /**
     * Matching no-move value: while either sentinel stands, changeId's startIndex < endIndex test
     * fails and no ids are reported.
     */
    public int endIndex = -1;
    /**
     * Thumbnail of the first album at the last setData or reset; itemClear compares against it.
     */
    private String firstImg = "";
    /**
     * Adapter position the first recorded drag started from; 1 means none, since position 1 is the
     * first album itself.
     */
    private int fromPosition = 1;
    private MyPhotoAdapter.OnSwapListener onSwapListener;

    public void setData(List<UserAlbumBean.Album> list) {
        albums.clear();
        albums.addAll(list);
        // Reads index 0, so the list must be non-empty.
        firstImg = albums.get(0).smallImage;
        for (int i = 0; i < list.size(); i++) {
            albums.get(i).imgIndex = i;
        }
        lastSize = list.size();
        notifyDataSetChanged();
    }

    public void insert(List<UserAlbumBean.Album> list) {
        // The add tile shifts albums down one position, so 8 loaded plus 4 new are announced at
        // positions 9 to 12.
        int start = 0;
        if (canEdit) start = albums.size() + 1;
        else start = albums.size();
        //设置下标
        for (int i = 0; i < list.size(); i++) {
            // New albums continue the numbering, 8 to 11 in that example, and lastSize grows by
            // the same count, so paging alone never makes isChanged true.
            list.get(i).imgIndex = albums.size() + i;
        }
        albums.addAll(list);
        lastSize += list.size();
        notifyItemRangeInserted(start, list.size());
        //如果已发生了移动，则需要判断增加的item影响的位置，这里增加了所以大于二者的开始索引都要进行相应的加数
        if (startIndex != 1000 && endIndex != -1) {
            if (startIndex >= albums.size() - list.size()) startIndex += list.size();
            if (endIndex >= albums.size() - list.size()) endIndex = endIndex + list.size();
        }

    }

    public void insertToHeader(ArrayList<UserAlbumBean.Album> list) {
        for (int i = 0; i < list.size(); i++) {
            // Inserting after the first album keeps the first slot; lastSize is not raised, so
            // isChanged reports a change afterwards.
            albums.add(i + 1, list.get(i));
        }
        notifyItemRangeInserted(2, list.size());

    }

    public void insert(UserAlbumBean.Album album) {
        albums.add(album);
        // In edit mode the new album's index, size - 1, plus the add tile gives position size.
        notifyItemInserted(canEdit ? albums.size() : albums.size() - 1);
    }

    @Override
    public BaseItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View layout;
        BaseItemHolder holder;
        if (viewType == ITEM_ADD) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_add, parent, false);
            AlbumAddItemHolder addItemHolder = new AlbumAddItemHolder(layout);
            holder = addItemHolder;
            mAddHolder = addItemHolder;//用于切换选择状态
        } else if (viewType == ITEM_MORE) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_more, parent, false);
            holder = new AlbumMoreItemHolder(layout);
        } else {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, parent, false);
            holder = new AlbumItemHolder(layout);
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(final BaseItemHolder holder, int position) {
        if (albums.size() > 0 && canEdit ? position > 0 : position >= 0 && position <= albums.size()) {
            if (holder instanceof AlbumItemHolder) {
                ((AlbumItemHolder) holder).setData(albums, canEdit);
            }
        }
    }

    @Override
    public int getAdapterItemCount() {
        // 10 albums in edit mode give 12 items with the more tile, 11 without.
        return canEdit ? albums.size() + moreItemCount : albums.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (canEdit) {
            if (position == 0) {
                return ITEM_ADD;
            } else if (moreItemCount == 2 && position == getAdapterItemCount() - 1) {
                return ITEM_MORE;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public void itemMove(int fromPosition, int toPosition) {
        // Positions are adapter positions, so album indices are one less: dragging from 3 to 1
        // moves album 2 to index 0 and widens the range to at least 0..2.
        UserAlbumBean.Album fromAlbum = albums.get(fromPosition - 1);
        albums.remove(fromPosition - 1);
        albums.add(toPosition - 1, fromAlbum);
        notifyItemMoved(fromPosition, toPosition);
        //记录移动涉及的索引范围
        if (fromPosition < toPosition) {
            if (fromPosition - 1 < startIndex) startIndex = fromPosition - 1;
            if (toPosition - 1 > endIndex) endIndex = toPosition - 1;
        } else {
            if (toPosition - 1 < startIndex) startIndex = toPosition - 1;
            if (fromPosition - 1 > endIndex) endIndex = fromPosition - 1;
        }
        // Only the first move after a baseline is kept, so a multi-step drag remembers where it
        // began.
        if (this.fromPosition == 1) this.fromPosition = fromPosition;
    }

    @Override
    public void itemRemove(int position) {
    }

    @Override
    public void itemClear(int position) {
        //如果发生移动，判断移动后的第一个item（除开add）是否是以前的第一个，若不是，则提示是否交换
        if (!albums.get(0).smallImage.equals(firstImg) && onSwapListener != null) {
            onSwapListener.onSwap();
        }
    }

    /**
     * 进入选择模式，将所有已经加载的数据设置为可选状态
     */
    public void selected() {
        if (albums.size() > 0) {
            for (UserAlbumBean.Album a : albums) {
                a.statu = 1;
            }
            // The add tile must already have been created, which happens only in edit mode.
            mAddHolder.setSelected(true);
            notifyItemRangeChanged(1, getItemCount());
        }
    }

    /**
     * 取消选择模式，恢复全部状态
     */
    public void cancelSelected() {
        if (albums.size() > 0) {
            for (UserAlbumBean.Album a : albums) {
                a.statu = 0;
            }
            mAddHolder.setSelected(false);
            notifyItemRangeChanged(1, getItemCount());
        }
    }

    public void rollback() {
        if (fromPosition != 1) {
            int temp = fromPosition;
            // Moves whatever now sits at position 1 back to the recorded start; this move also
            // widens the changed range.
            itemMove(1, temp);
            fromPosition = 1;
            notifyItemChanged(1);
            notifyItemChanged(temp);
        }
    }

    /**
     * 获取选中后需要删除的id
     */
    public String deleteId() {
        StringBuilder deleteItem = new StringBuilder();
        if (albums.size() > 0) {
            for (int i = 0; i < albums.size(); i++) {
                if (albums.get(i).statu == -1) {
                    // Selected ids 12 and 15 give "12,15"; no selection gives an empty string.
                    deleteItem.append(albums.get(i).id + ",");
                }
            }
            if (deleteItem.length() > 0) {
                deleteItem.deleteCharAt(deleteItem.length() - 1);
            }
        }
        return deleteItem.toString();
    }

    /**
     * 获取发生改变的id
     */
    public String changeId() {
        StringBuilder changeId = new StringBuilder();
        //其实就是开始与结束中间的数字
        if (startIndex < endIndex && albums.size() > endIndex) {
            // Inclusive: startIndex 0 and endIndex 2 yield the first three ids, comma-joined.
            for (int i = startIndex; i <= endIndex; i++) {
                changeId.append(albums.get(i).id);
                changeId.append(",");
            }
            if (changeId.length() > 0) {
                changeId.deleteCharAt(changeId.length() - 1);
            }
        }
        return changeId.toString();
    }

    public void delete() {
        //删除所有选中的项
        if (albums.size() > 0) {
            for (int i = 0; i < albums.size(); i++) {
                if (albums.get(i).statu == -1) {
                    // The next album slides into index i, so i is decremented to check it; the
                    // notified position adds one for the add tile.
                    albums.remove(i);
                    notifyItemRemoved(i + 1);
                    i--;
                }
            }
        }
        notifyItemChanged(1);
        endIndex = albums.size() - 1;
    }

    public void setMoreItemCount(int count) {
        moreItemCount = count;
    }

    /**
     * 长度发生改变，一定发生改变
     */
    public boolean isChanged() {
        // Equal size still counts as changed when any album's imgIndex differs from its current
        // index.
        if (lastSize == albums.size()) {
            for (int i = 0; i < albums.size(); i++) {
                if (albums.get(i).imgIndex != i) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    public void reset() {
        lastSize = albums.size();
        startIndex = 1000;
        endIndex = -1;
        for (int i = 0; i < albums.size(); i++) {
            albums.get(i).imgIndex = i;
        }
        if (albums.size() > 0) firstImg = albums.get(0).smallImage;
    }

    public ArrayList<UserAlbumBean.Album> getAlbums() {
        // Returns the adapter's own list, not a copy.
        return albums;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setOnSwapListener(MyPhotoAdapter.OnSwapListener onSwapListener) {
        this.onSwapListener = onSwapListener;
    }
}
