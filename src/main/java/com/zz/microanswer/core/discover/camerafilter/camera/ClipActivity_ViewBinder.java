/*
 * ButterKnife binder that creates ClipActivity_ViewBinding to attach ClipActivity's annotated
 * views and click handler.
 */
package com.zz.microanswer.core.discover.camerafilter.camera;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ClipActivity_ViewBinder implements ViewBinder<ClipActivity> {
  @Override public Unbinder bind(Finder finder, ClipActivity target, Object source) {
    return new ClipActivity_ViewBinding<>(target, finder, source);
  }
}
