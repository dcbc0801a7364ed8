/*
 * Binds a ChatFaceRightItemHolder by creating a new ChatFaceRightItemHolder_ViewBinding per call
 * and returning it as the Unbinder.
 */
package com.zz.microanswer.core.message.item.right;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatFaceRightItemHolder_ViewBinder implements ViewBinder<ChatFaceRightItemHolder> {
  @Override
  public Unbinder bind(Finder finder, ChatFaceRightItemHolder target, Object source) {
    return new ChatFaceRightItemHolder_ViewBinding<>(target, finder, source);
  }
}
