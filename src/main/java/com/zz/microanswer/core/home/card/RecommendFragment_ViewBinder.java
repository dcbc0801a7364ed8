/*
 * ButterKnife's entry point for RecommendFragment: bind passes the finder, target and source to a
 * new RecommendFragment_ViewBinding and returns it as the Unbinder.
 */
package com.zz.microanswer.core.home.card;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecommendFragment_ViewBinder implements ViewBinder<RecommendFragment> {
  @Override
  public Unbinder bind(Finder finder, RecommendFragment target, Object source) {
    return new RecommendFragment_ViewBinding<>(target, finder, source);
  }
}
