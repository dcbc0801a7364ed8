package com.zz.microanswer.recyclerview.rvInterface;

/**
 * DyRecyclerView 的滑动回调
 */
public interface OnScrollCallBack {
    /**
     * @param scrollY     列表已滑动的距离
     * @param firstScroll 是否首次滑动
     * @param dragging    是否手指拖动中
     */
    void onScroll(int scrollY, boolean firstScroll, boolean dragging);

    void onMotionDown();

    void onMotionUpOrCancel();
}
