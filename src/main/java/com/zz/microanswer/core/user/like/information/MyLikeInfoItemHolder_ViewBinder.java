/*
 * Connects the binding library to MyLikeInfoItemHolder: bind passes the target and view source to
 * MyLikeInfoItemHolder_ViewBinding, whose unbind undoes it.
 */
package com.zz.microanswer.core.user.like.information;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyLikeInfoItemHolder_ViewBinder implements ViewBinder<MyLikeInfoItemHolder> {
  @Override
  public Unbinder bind(Finder finder, MyLikeInfoItemHolder target, Object source) {
    return new MyLikeInfoItemHolder_ViewBinding<>(target, finder, source);
  }
}
