/*
 * Binds an ImageRecommendViewHolder by building an ImageRecommendViewHolder_ViewBinding, whose
 * constructor does the lookups and whose unbind() undoes them.
 */
package com.zz.microanswer.core.home.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * 描述：将ImageRecommendViewHolder 对象转为ImageRecommendViewHolder_ViewBinding 对象的适配器。
 *
 */
public final class ImageRecommendViewHolder_ViewBinder implements ViewBinder<ImageRecommendViewHolder> {

    @Override
    public Unbinder bind(Finder finder, ImageRecommendViewHolder target, Object source) {
        return new ImageRecommendViewHolder_ViewBinding<>(target, finder, source);
    }
}
