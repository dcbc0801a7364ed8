/*
 * Gives ButterKnife a binding for GroupMovieItemHolder by building a
 * GroupMovieItemHolder_ViewBinding over the given source.
 */
package com.zz.microanswer.core.message.movie;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupMovieItemHolder_ViewBinder implements ViewBinder<GroupMovieItemHolder> {
  @Override
  public Unbinder bind(Finder finder, GroupMovieItemHolder target, Object source) {
    return new GroupMovieItemHolder_ViewBinding<>(target, finder, source);
  }
}
