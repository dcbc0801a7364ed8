/*
 * Butter Knife view binder typed on GroupMovieHeaderHolder. bind creates a
 * GroupMovieHeaderHolder_ViewBinding for the target, finder and source and returns it as the
 * Unbinder that later releases those views.
 */
package com.zz.microanswer.core.message.selections;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.zz.microanswer.core.message.movie.GroupMovieHeaderHolder;
import com.zz.microanswer.core.message.movie.GroupMovieHeaderHolder_ViewBinding;

public final class GroupMovieSelectionsHeaderHolder_ViewBinder implements ViewBinder<GroupMovieHeaderHolder> {
  @Override
  public Unbinder bind(Finder finder, GroupMovieHeaderHolder target, Object source) {
    return new GroupMovieHeaderHolder_ViewBinding<>(target, finder, source);
  }
}
