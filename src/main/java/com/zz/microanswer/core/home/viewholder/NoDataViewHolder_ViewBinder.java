/*
 * Binds a NoDataViewHolder by creating a NoDataViewHolder_ViewBinding, which attaches the
 * take-picture listener and is returned as the Unbinder that later detaches it.
 */
package com.zz.microanswer.core.home.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 描述：将NoDataViewHolder 对象转为NoDataViewHolder_ViewBinding 对象的适配器。
 *
 */
public final class NoDataViewHolder_ViewBinder implements ViewBinder<NoDataViewHolder> {

    @Override
    public Unbinder bind(Finder finder, NoDataViewHolder target, Object source) {
        return new NoDataViewHolder_ViewBinding<>(target, finder, source);
    }
}
