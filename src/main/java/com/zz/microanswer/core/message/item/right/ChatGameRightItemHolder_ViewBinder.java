/*
 * Creates the binding that attaches ChatGameRightItemHolder's view fields and click handlers to
 * views found through the finder.
 */
package com.zz.microanswer.core.message.item.right;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatGameRightItemHolder_ViewBinder implements ViewBinder<ChatGameRightItemHolder> {
  @Override
  public Unbinder bind(Finder finder, ChatGameRightItemHolder target, Object source) {
    return new ChatGameRightItemHolder_ViewBinding<>(target, finder, source);
  }
}
