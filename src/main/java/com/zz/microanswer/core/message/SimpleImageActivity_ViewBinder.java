/*
 * Creates a SimpleImageActivity_ViewBinding for the given target and source and returns it as the
 * Unbinder for later release.
 */
package com.zz.microanswer.core.message;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SimpleImageActivity_ViewBinder implements ViewBinder<SimpleImageActivity> {
  @Override
  public Unbinder bind(Finder finder, SimpleImageActivity target, Object source) {
    return new SimpleImageActivity_ViewBinding<>(target, finder, source);
  }
}
