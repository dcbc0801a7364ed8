/*
 * Hands ButterKnife a MyLikeActivity_ViewBinding for the activity and its view source.
 */
package com.zz.microanswer.core.user.like;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyLikeActivity_ViewBinder implements ViewBinder<MyLikeActivity> {
  @Override
  public Unbinder bind(Finder finder, MyLikeActivity target, Object source) {
    return new MyLikeActivity_ViewBinding<>(target, finder, source);
  }
}
