/*
 * Creates the ButterKnife binding for a ChatReportLeftItemHolder and hands it back as the Unbinder
 * that later clears it.
 */
package com.zz.microanswer.core.message.item.left;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatReportLeftItemHolder_ViewBinder implements ViewBinder<ChatReportLeftItemHolder> {
  @Override
  public Unbinder bind(Finder finder, ChatReportLeftItemHolder target, Object source) {
    return new ChatReportLeftItemHolder_ViewBinding<>(target, finder, source);
  }
}
