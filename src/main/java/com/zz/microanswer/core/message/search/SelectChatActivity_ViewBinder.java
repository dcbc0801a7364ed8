/*
 * Connects ButterKnife to SelectChatActivity: binding an activity creates a
 * SelectChatActivity_ViewBinding that fills in its annotated views.
 */
package com.zz.microanswer.core.message.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectChatActivity_ViewBinder implements ViewBinder<SelectChatActivity> {
  @Override public Unbinder bind(Finder finder, SelectChatActivity target, Object source) {
    return new SelectChatActivity_ViewBinding<>(target, finder, source);
  }
}
