/*
 * Butter Knife view binder for MovieDetailChildItemHolder. bind creates a
 * MovieDetailChildItemHolder_ViewBinding for the holder's views and returns it as the Unbinder.
 */
package com.zz.microanswer.core.message.video.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MovieDetailChildItemHolder_ViewBinder implements ViewBinder<MovieDetailChildItemHolder> {
  @Override
  public Unbinder bind(Finder finder, MovieDetailChildItemHolder target, Object source) {
    return new MovieDetailChildItemHolder_ViewBinding<>(target, finder, source);
  }
}
