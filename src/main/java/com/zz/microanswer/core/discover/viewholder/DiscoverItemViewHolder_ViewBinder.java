/*
 * Butter Knife binder for DiscoverItemViewHolder: bind builds a
 * DiscoverItemViewHolder_ViewBinding, which is returned as the Unbinder.
 */
package com.zz.microanswer.core.discover.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DiscoverItemViewHolder_ViewBinder implements ViewBinder<DiscoverItemViewHolder> {
  @Override
  public Unbinder bind(Finder finder, DiscoverItemViewHolder target, Object source) {
    return new DiscoverItemViewHolder_ViewBinding<>(target, finder, source);
  }
}
