package com.zz.microanswer.recyclerview.rvInterface;

import android.support.v7.widget.RecyclerView;

/**
 * 可拖动的 item: DragItemHelper 在拖动开始和结束时通知它改变外观
 */
public interface ItemHolderInterface {
    /**
     * 开始被拖动
     */
    void itemSelected();

    /**
     * 拖动结束
     */
    void itemClear(RecyclerView recyclerView);
}
