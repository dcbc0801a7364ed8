/*
 * Gives ButterKnife a binding for GroupMovieHeaderHolder by building a
 * GroupMovieHeaderHolder_ViewBinding from the finder and source.
 */
package com.zz.microanswer.core.message.movie;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupMovieHeaderHolder_ViewBinder implements ViewBinder<GroupMovieHeaderHolder> {
  @Override
  public Unbinder bind(Finder finder, GroupMovieHeaderHolder target, Object source) {
    return new GroupMovieHeaderHolder_ViewBinding<>(target, finder, source);
  }
}
