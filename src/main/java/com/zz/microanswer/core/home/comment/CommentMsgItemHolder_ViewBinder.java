/*
 * ButterKnife's entry point for CommentMsgItemHolder: bind passes the finder, holder and source to
 * a new CommentMsgItemHolder_ViewBinding and returns it as the Unbinder.
 */
package com.zz.microanswer.core.home.comment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommentMsgItemHolder_ViewBinder implements ViewBinder<CommentMsgItemHolder> {
  @Override
  public Unbinder bind(Finder finder, CommentMsgItemHolder target, Object source) {
    return new CommentMsgItemHolder_ViewBinding<>(target, finder, source);
  }
}
