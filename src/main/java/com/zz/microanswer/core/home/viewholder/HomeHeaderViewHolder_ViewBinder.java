/*
 * Gives Butter Knife a binding for HomeHeaderViewHolder: bind builds a
 * HomeHeaderViewHolder_ViewBinding and returns it as the Unbinder.
 */
package com.zz.microanswer.core.home.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeHeaderViewHolder_ViewBinder implements ViewBinder<HomeHeaderViewHolder> {
  @Override
  public Unbinder bind(Finder finder, HomeHeaderViewHolder target, Object source) {
    return new HomeHeaderViewHolder_ViewBinding<>(target, finder, source);
  }
}
