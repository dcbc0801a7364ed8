/*
 * Factory that ButterKnife calls to bind a MovieDetailHeaderItemHolder; it creates the binding
 * object that looks up the holder's views and later clears them.
 */
package com.zz.microanswer.core.message.video.detail;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MovieDetailHeaderItemHolder_ViewBinder implements ViewBinder<MovieDetailHeaderItemHolder> {
  @Override
  public Unbinder bind(Finder finder, MovieDetailHeaderItemHolder target, Object source) {
    return new MovieDetailHeaderItemHolder_ViewBinding<>(target, finder, source);
  }
}
