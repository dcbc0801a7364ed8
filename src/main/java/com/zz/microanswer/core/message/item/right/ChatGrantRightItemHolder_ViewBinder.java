/*
 * Binds a ChatGrantRightItemHolder by creating a new ChatGrantRightItemHolder_ViewBinding per call
 * and returning it as the Unbinder.
 */
package com.zz.microanswer.core.message.item.right;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatGrantRightItemHolder_ViewBinder implements ViewBinder<ChatGrantRightItemHolder> {
  @Override
  public Unbinder bind(Finder finder, ChatGrantRightItemHolder target, Object source) {
    return new ChatGrantRightItemHolder_ViewBinding<>(target, finder, source);
  }
}
