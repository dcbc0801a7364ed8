/*
 * ButterKnife entry point for FacePackageDetailActivity: bind returns a new
 * FacePackageDetailActivity_ViewBinding for the target as its Unbinder.
 */
package com.zz.microanswer.core.message.face.store;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FacePackageDetailActivity_ViewBinder implements ViewBinder<FacePackageDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, FacePackageDetailActivity target, Object source) {
    return new FacePackageDetailActivity_ViewBinding<>(target, finder, source);
  }
}
