/*
 * ButterKnife entry point for FaceDetailActivity: bind wraps target, finder and source in a
 * FaceDetailActivity_ViewBinding and returns it as the Unbinder.
 */
package com.zz.microanswer.core.message.face.store;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FaceDetailActivity_ViewBinder implements ViewBinder<FaceDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, FaceDetailActivity target, Object source) {
    return new FaceDetailActivity_ViewBinding<>(target, finder, source);
  }
}
