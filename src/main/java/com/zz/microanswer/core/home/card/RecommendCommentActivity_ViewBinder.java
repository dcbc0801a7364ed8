/*
 * Butter Knife binder that passes the target, finder and source to a new
 * RecommendCommentActivity_ViewBinding, which binds the annotated views and click handlers.
 */
package com.zz.microanswer.core.home.card;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class RecommendCommentActivity_ViewBinder implements ViewBinder<RecommendCommentActivity> {
  @Override
  public Unbinder bind(Finder finder, RecommendCommentActivity target, Object source) {
    return new RecommendCommentActivity_ViewBinding<>(target, finder, source);
  }
}
