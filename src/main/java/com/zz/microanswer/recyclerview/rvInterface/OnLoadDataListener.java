/*
 * Both callbacks carry no arguments, so implementers keep any paging state themselves.
 */
package com.zz.microanswer.recyclerview.rvInterface;

/**
 * 列表下拉刷新, 上拉加载更多的回调
 */
public interface OnLoadDataListener {
    void onRefresh();

    void onLoadMore();
}
