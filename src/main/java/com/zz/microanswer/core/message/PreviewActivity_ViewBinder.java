/*
 * Creates a PreviewActivity_ViewBinding for the given target and source and returns it as the
 * Unbinder that later releases its views.
 */
package com.zz.microanswer.core.message;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PreviewActivity_ViewBinder implements ViewBinder<PreviewActivity> {
  @Override
  public Unbinder bind(Finder finder, PreviewActivity target, Object source) {
    return new PreviewActivity_ViewBinding<>(target, finder, source);
  }
}
