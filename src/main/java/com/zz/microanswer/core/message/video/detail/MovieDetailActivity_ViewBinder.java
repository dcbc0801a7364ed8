/*
 * Butter Knife view binder for MovieDetailActivity. bind returns a new
 * MovieDetailActivity_ViewBinding that holds the activity's bound views until it is unbound.
 */
package com.zz.microanswer.core.message.video.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MovieDetailActivity_ViewBinder implements ViewBinder<MovieDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, MovieDetailActivity target, Object source) {
    return new MovieDetailActivity_ViewBinding<>(target, finder, source);
  }
}
