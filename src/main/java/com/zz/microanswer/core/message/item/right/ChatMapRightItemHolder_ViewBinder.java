/*
 * Binds a ChatMapRightItemHolder by creating a new ChatMapRightItemHolder_ViewBinding per call and
 * returning it as the Unbinder.
 */
package com.zz.microanswer.core.message.item.right;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatMapRightItemHolder_ViewBinder implements ViewBinder<ChatMapRightItemHolder> {
  @Override
  public Unbinder bind(Finder finder, ChatMapRightItemHolder target, Object source) {
    return new ChatMapRightItemHolder_ViewBinding<>(target, finder, source);
  }
}
