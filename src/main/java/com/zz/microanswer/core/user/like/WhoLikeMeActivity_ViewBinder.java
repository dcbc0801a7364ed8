/*
 * Hands ButterKnife a WhoLikeMeActivity_ViewBinding for the activity and its view source.
 */
package com.zz.microanswer.core.user.like;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WhoLikeMeActivity_ViewBinder implements ViewBinder<WhoLikeMeActivity> {
  @Override
  public Unbinder bind(Finder finder, WhoLikeMeActivity target, Object source) {
    return new WhoLikeMeActivity_ViewBinding<>(target, finder, source);
  }
}
