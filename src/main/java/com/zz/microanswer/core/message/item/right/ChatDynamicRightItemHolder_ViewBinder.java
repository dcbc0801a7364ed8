/*
 * Lets ButterKnife bind a ChatDynamicRightItemHolder; each bind returns a fresh
 * ChatDynamicRightItemHolder_ViewBinding, which is the Unbinder that clears it.
 */
package com.zz.microanswer.core.message.item.right;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatDynamicRightItemHolder_ViewBinder implements ViewBinder<ChatDynamicRightItemHolder> {
  @Override
  public Unbinder bind(Finder finder, ChatDynamicRightItemHolder target, Object source) {
    return new ChatDynamicRightItemHolder_ViewBinding<>(target, finder, source);
  }
}
