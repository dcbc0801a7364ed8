/*
 * Creates a RecommendGuideDialog_ViewBinding, whose constructor performs every view lookup, and
 * returns it as the Unbinder.
 */
package com.zz.microanswer.core.home.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecommendGuideDialog_ViewBinder implements ViewBinder<RecommendGuideDialog> {
  @Override public Unbinder bind(Finder finder, RecommendGuideDialog target, Object source) {
    return new RecommendGuideDialog_ViewBinding<>(target, finder, source);
  }
}
