/*
 * ButterKnife entry point for FaceDiscoverFragment: bind returns a new
 * FaceDiscoverFragment_ViewBinding for the target as its Unbinder.
 */
package com.zz.microanswer.core.message.face.store;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FaceDiscoverFragment_ViewBinder implements ViewBinder<FaceDiscoverFragment> {
  @Override
  public Unbinder bind(Finder finder, FaceDiscoverFragment target, Object source) {
    return new FaceDiscoverFragment_ViewBinding<>(target, finder, source);
  }
}
