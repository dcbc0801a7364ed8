/*
 * Returns a new ChatVideoRightItemHolder_ViewBinding for the target, finder and source; that
 * binding does all the view lookups and listener wiring.
 */
package com.zz.microanswer.core.message.item.right;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * @description 代码由compiler来填写
 */

public final class ChatVideoRightItemHolder_ViewBinder implements ViewBinder<ChatVideoRightItemHolder> {
  @Override
  public Unbinder bind(Finder finder, ChatVideoRightItemHolder target, Object source) {
    return new ChatVideoRightItemHolder_ViewBinding<>(target, finder, source);
  }
}
