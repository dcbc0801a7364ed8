/*
 * Lets ButterKnife bind a ChatActivityLeftItemHolder; each bind returns a fresh
 * ChatActivityLeftItemHolder_ViewBinding, which is the Unbinder that clears it.
 */
package com.zz.microanswer.core.message.item.left;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatActivityLeftItemHolder_ViewBinder implements ViewBinder<ChatActivityLeftItemHolder> {
  @Override
  public Unbinder bind(Finder finder, ChatActivityLeftItemHolder target, Object source) {
    return new ChatActivityLeftItemHolder_ViewBinding<>(target, finder, source);
  }
}
