/*
 * Lets the binding library attach MyLikeInformationFragment: bind creates a
 * MyLikeInformationFragment_ViewBinding for the given target and view source.
 */
package com.zz.microanswer.core.user.like.information;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyLikeInformationFragment_ViewBinder implements ViewBinder<MyLikeInformationFragment> {
  @Override
  public Unbinder bind(Finder finder, MyLikeInformationFragment target, Object source) {
    return new MyLikeInformationFragment_ViewBinding<>(target, finder, source);
  }
}
