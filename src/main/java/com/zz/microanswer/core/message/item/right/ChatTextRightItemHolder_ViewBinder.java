/*
 * Binds a ChatTextRightItemHolder by creating a new ChatTextRightItemHolder_ViewBinding per call
 * and returning it as the Unbinder.
 */
package com.zz.microanswer.core.message.item.right;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatTextRightItemHolder_ViewBinder implements ViewBinder<ChatTextRightItemHolder> {
  @Override
  public Unbinder bind(Finder finder, ChatTextRightItemHolder target, Object source) {
    return new ChatTextRightItemHolder_ViewBinding<>(target, finder, source);
  }
}
