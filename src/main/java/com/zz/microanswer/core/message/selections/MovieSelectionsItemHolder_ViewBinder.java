/*
 * Butter Knife view binder for MovieSelectionsItemHolder. bind creates a
 * MovieSelectionsItemHolder_ViewBinding that attaches the holder's views and returns it as the
 * Unbinder.
 */
package com.zz.microanswer.core.message.selections;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MovieSelectionsItemHolder_ViewBinder implements ViewBinder<MovieSelectionsItemHolder> {
  @Override
  public Unbinder bind(Finder finder, MovieSelectionsItemHolder target, Object source) {
    return new MovieSelectionsItemHolder_ViewBinding<>(target, finder, source);
  }
}
