/*
 * Butter Knife binder that returns a RecommendActivity_ViewBinding, which binds the annotated view
 * field of the target from the source.
 */
package com.zz.microanswer.core.home.card;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class RecommendActivity_ViewBinder implements ViewBinder<RecommendActivity> {
  @Override
  public Unbinder bind(Finder finder, RecommendActivity target, Object source) {
    return new RecommendActivity_ViewBinding<>(target, finder, source);
  }
}
