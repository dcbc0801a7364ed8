/*
 * Lets ButterKnife bind a FindGroupViewHolder by creating a FindGroupViewHolder_ViewBinding for
 * the given target and source, and returns it as the unbinder.
 */
package com.zz.microanswer.core.message.group.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FindGroupViewHolder_ViewBinder implements ViewBinder<FindGroupViewHolder> {
  @Override
  public Unbinder bind(Finder finder, FindGroupViewHolder target, Object source) {
    return new FindGroupViewHolder_ViewBinding<>(target, finder, source);
  }
}
