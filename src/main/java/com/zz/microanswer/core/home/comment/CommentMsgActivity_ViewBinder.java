package com.zz.microanswer.core.home.comment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommentMsgActivity_ViewBinder implements ViewBinder<CommentMsgActivity> {
  @Override
  public Unbinder bind(Finder finder, CommentMsgActivity target, Object source) {
    return new CommentMsgActivity_ViewBinding<>(target, finder, source);
  }
}
