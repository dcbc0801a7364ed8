/*
 * Configures ItemTouchHelper for long-press reordering with swipe turned off. getMovementFlags
 * picks drag directions from the layout manager, and onMove forwards each swap to the adapter. The
 * selection and clear callbacks tell the dragged holder and the adapter when a drag begins and
 * ends.
 */
package com.zz.microanswer.recyclerview.helper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.zz.microanswer.recyclerview.rvInterface.ItemDragInterface;
import com.zz.microanswer.recyclerview.rvInterface.ItemHolderInterface;

/**
 * 长按拖动排序: 移动交给 adapter (ItemDragInterface) 改数据源, 拖动的开始和结束通知 item (ItemHolderInterface).
 * firstCanMove 为 false 时第 0 个 item (如相册的"添加") 不能拖动, 也不能被换位.
 */
public class DragItemHelper extends ItemTouchHelper.Callback {
    /**
     * Defaults to true, so the no-argument constructor lets every item move.
     */
    private boolean firstCanMove = true;

    public DragItemHelper() {
    }

    public DragItemHelper(boolean firstCanMove) {
        this.firstCanMove = firstCanMove;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (!firstCanMove && viewHolder.getAdapterPosition() == 0) {
            // Zero flags mean this item cannot start a drag at all.
            return makeMovementFlags(0, 0);
        }
        int dragFlags;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // A grid can reorder in four directions. Vertical lists and any other layout manager
            // fall through to the up/down branch.
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Checking both ends keeps item 0 fixed even when another item is dragged over it.
        if (!firstCanMove && (from == 0 || to == 0)) {
            return false;
        }
        if (recyclerView.getAdapter() instanceof ItemDragInterface) {
            ((ItemDragInterface) recyclerView.getAdapter()).itemMove(from, to);
            // True tells ItemTouchHelper the move happened. An adapter without ItemDragInterface
            // makes every move fail.
            return true;
        }
        return false;
    }

    /**
     * Not reached, because isItemViewSwipeEnabled returns false and no swipe flags are ever set.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // With swipe disabled, any non-idle state here is the start of a drag.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemHolderInterface) {
            ((ItemHolderInterface) viewHolder).itemSelected();
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The holder is told first, then the adapter gets the item's final position. That position
        // can be RecyclerView.NO_POSITION if the item was removed meanwhile.
        if (viewHolder instanceof ItemHolderInterface) {
            ((ItemHolderInterface) viewHolder).itemClear(recyclerView);
        }
        if (recyclerView.getAdapter() instanceof ItemDragInterface) {
            ((ItemDragInterface) recyclerView.getAdapter()).itemClear(viewHolder.getAdapterPosition());
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
