/*
 * Creates the binding object that attaches a ChatVideoLeftItemHolder's views and listeners for the
 * given source.
 */
package com.zz.microanswer.core.message.item.left;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatVideoLeftItemHolder_ViewBinder implements ViewBinder<ChatVideoLeftItemHolder> {
  @Override
  public Unbinder bind(Finder finder, ChatVideoLeftItemHolder target, Object source) {
    return new ChatVideoLeftItemHolder_ViewBinding<>(target, finder, source);
  }
}
