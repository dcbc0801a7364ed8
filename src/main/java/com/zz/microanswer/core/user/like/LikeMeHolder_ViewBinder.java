/*
 * Hands ButterKnife a LikeMeHolder_ViewBinding for a given holder and its row view.
 */
package com.zz.microanswer.core.user.like;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LikeMeHolder_ViewBinder implements ViewBinder<LikeMeHolder> {
  @Override
  public Unbinder bind(Finder finder, LikeMeHolder target, Object source) {
    return new LikeMeHolder_ViewBinding<>(target, finder, source);
  }
}
