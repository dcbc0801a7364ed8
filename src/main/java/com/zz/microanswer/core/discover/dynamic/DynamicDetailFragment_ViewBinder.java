/*
 * Tells ButterKnife how to bind a DynamicDetailFragment by creating its
 * DynamicDetailFragment_ViewBinding for the given target and view source.
 */
package com.zz.microanswer.core.discover.dynamic;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DynamicDetailFragment_ViewBinder implements ViewBinder<DynamicDetailFragment> {
  @Override
  public Unbinder bind(Finder finder, DynamicDetailFragment target, Object source) {
    return new DynamicDetailFragment_ViewBinding<>(target, finder, source);
  }
}
