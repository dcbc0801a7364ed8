/*
 * Creates a ChatGameLeftItemHolder_ViewBinding for the given holder and source, and returns it as
 * the Unbinder that later releases the bindings.
 */
package com.zz.microanswer.core.message.item.left;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatGameLeftItemHolder_ViewBinder implements ViewBinder<ChatGameLeftItemHolder> {
  @Override public Unbinder bind(Finder finder, ChatGameLeftItemHolder target, Object source) {
    return new ChatGameLeftItemHolder_ViewBinding<>(target, finder, source);
  }
}
