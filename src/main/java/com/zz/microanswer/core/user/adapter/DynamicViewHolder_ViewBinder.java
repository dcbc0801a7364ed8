/*
 * Binds a DynamicViewHolder by creating a DynamicViewHolder_ViewBinding, which finds the views and
 * also serves as the Unbinder.
 */
package com.zz.microanswer.core.user.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DynamicViewHolder_ViewBinder implements ViewBinder<DynamicViewHolder> {
  @Override
  public Unbinder bind(Finder finder, DynamicViewHolder target, Object source) {
    return new DynamicViewHolder_ViewBinding<>(target, finder, source);
  }
}
