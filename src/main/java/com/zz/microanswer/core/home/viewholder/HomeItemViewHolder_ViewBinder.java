/*
 * Butter Knife view binder for HomeItemViewHolder: bind returns a new
 * HomeItemViewHolder_ViewBinding built from the target, the Finder and the source object.
 */
package com.zz.microanswer.core.home.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class HomeItemViewHolder_ViewBinder implements ViewBinder<HomeItemViewHolder> {
  @Override public Unbinder bind(Finder finder, HomeItemViewHolder target, Object source) {
    return new HomeItemViewHolder_ViewBinding<>(target, finder, source);
  }
}
