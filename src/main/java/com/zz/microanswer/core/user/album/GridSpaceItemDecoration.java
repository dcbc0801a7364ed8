/*
 * Works out the gap around each grid cell from its adapter position and the grid's column count.
 * The horizontal gap is split between neighbouring cells by integer arithmetic, and each row
 * except the first gets a top gap.
 */
package com.zz.microanswer.core.user.album;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距: 相邻两列和相邻两行之间各留 space, 四周不留; 每格分到的横向间距相同, 所以各列等宽.
 * 例如 4 列, space 为 8px: 各列左/右为 0/6, 2/4, 4/2, 6/0.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public GridSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, for example one being removed, gets no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // A layout manager that is not a grid counts as one column. Then left and right are both
        // 0, and every item except the first gets a top gap of space.
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        // The column is taken from the position alone, so each item is assumed to fill one column.
        int column = position % spanCount;
        // Example with 3 columns and space 9: columns 0, 1 and 2 get left/right gaps of 0/6, 3/3
        // and 6/0.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        // The first spanCount positions make up the first row and get no top gap.
        outRect.top = position >= spanCount ? space : 0;
        outRect.bottom = 0;
    }
}
