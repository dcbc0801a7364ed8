/*
 * Gives Butter Knife a binding for BaseRecommendViewHolder: bind builds a
 * BaseRecommendViewHolder_ViewBinding and returns it as the Unbinder.
 */
package com.zz.microanswer.core.home.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BaseRecommendViewHolder_ViewBinder implements ViewBinder<BaseRecommendViewHolder> {
  @Override
  public Unbinder bind(Finder finder, BaseRecommendViewHolder target, Object source) {
    return new BaseRecommendViewHolder_ViewBinding<>(target, finder, source);
  }
}
