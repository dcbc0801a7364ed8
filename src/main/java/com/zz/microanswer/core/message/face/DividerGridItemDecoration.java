/*
 * Draws one drawable as grid lines between RecyclerView cells. getItemOffsets reserves a strip
 * size() pixels wide on the right and bottom of each item, and onDraw paints the drawable into
 * those strips around every visible child. The drawable is read once from the theme's listDivider
 * attribute. If the theme has none, the strips have zero width and onDraw returns at once.
 */
package com.zz.microanswer.core.message.face;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider to the right of and below every cell of a grid.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    public DividerGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        // The TypedArray has to be recycled after use, and the drawable taken from it stays usable
        // afterwards.
        a.recycle();
    }

    private int size() {
        // Thickness comes from the drawable's intrinsic height, raised to at least 1 so that a
        // drawable with no intrinsic size still shows. For example, a height of 2 gives 2 and a
        // height of -1 gives 1.
        return mDivider != null ? Math.max(mDivider.getIntrinsicHeight(), 1) : 0;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int size = size();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // below the cell
            int left = child.getLeft() - params.leftMargin;
            // Adding size to the right edge stretches the horizontal line across the vertical
            // strip as well, which fills the corner where the two lines meet.
            int right = child.getRight() + params.rightMargin + size;
            int top = child.getBottom() + params.bottomMargin;
            mDivider.setBounds(left, top, right, top + size);
            mDivider.draw(c);
            // right of the cell
            int vTop = child.getTop() - params.topMargin;
            int vBottom = child.getBottom() + params.bottomMargin;
            int vLeft = child.getRight() + params.rightMargin;
            // The vertical strip spans only the cell's own height, because the horizontal line
            // below it already covers the corner.
            mDivider.setBounds(vLeft, vTop, vLeft + size, vBottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, size(), size());
    }
}
