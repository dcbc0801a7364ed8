package com.zz.microanswer.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 所有列表 item 的 ViewHolder 基类, DyRecyclerViewAdapter 也用它包装头部, 尾部等视图.
 */
public class BaseItemHolder extends RecyclerView.ViewHolder {

    public BaseItemHolder(View itemView) {
        super(itemView);
    }
}
