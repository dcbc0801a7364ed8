package com.zz.microanswer.recyclerview.rvInterface;

/**
 * Callbacks that keep the data source in step with drag, remove and clear actions.
 */
public interface ItemDragInterface {

    /**
     * 移除数据源
     * @param toPos
     */
    void itemRemove(int toPos);

    /**
     * 变更数据源中item的位置
     * @param fromPos
     * @param toPos
     */
    void itemMove(int fromPos, int toPos);

    void itemClear(int toPos);
}
