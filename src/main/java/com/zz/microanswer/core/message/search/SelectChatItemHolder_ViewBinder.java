/*
 * Connects ButterKnife to SelectChatItemHolder: binding a holder creates a
 * SelectChatItemHolder_ViewBinding over the given source view.
 */
package com.zz.microanswer.core.message.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectChatItemHolder_ViewBinder implements ViewBinder<SelectChatItemHolder> {
  @Override public Unbinder bind(Finder finder, SelectChatItemHolder target, Object source) {
    return new SelectChatItemHolder_ViewBinding<>(target, finder, source);
  }
}
