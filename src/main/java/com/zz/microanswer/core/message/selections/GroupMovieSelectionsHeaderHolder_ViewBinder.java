package com.zz.microanswer.core.message.selections;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupMovieSelectionsHeaderHolder_ViewBinder implements ViewBinder<GroupMovieSelectionsHeaderHolder> {
  @Override
  public Unbinder bind(Finder finder, GroupMovieSelectionsHeaderHolder target, Object source) {
    return new GroupMovieSelectionsHeaderHolder_ViewBinding<>(target, finder, source);
  }
}
