/*
 * Binds a ChatGrantLeftItemHolder by creating a new ChatGrantLeftItemHolder_ViewBinding per call
 * and returning it as the Unbinder.
 */
package com.zz.microanswer.core.message.item.left;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatGrantLeftItemHolder_ViewBinder implements ViewBinder<ChatGrantLeftItemHolder> {
  @Override
  public Unbinder bind(Finder finder, ChatGrantLeftItemHolder target, Object source) {
    return new ChatGrantLeftItemHolder_ViewBinding<>(target, finder, source);
  }
}
