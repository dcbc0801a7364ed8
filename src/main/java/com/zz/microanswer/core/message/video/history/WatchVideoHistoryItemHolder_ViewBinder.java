/*
 * Gives ButterKnife the binder for WatchVideoHistoryItemHolder: each bind call returns a new
 * binding that fills the holder's views from the source.
 */
package com.zz.microanswer.core.message.video.history;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WatchVideoHistoryItemHolder_ViewBinder implements ViewBinder<WatchVideoHistoryItemHolder> {
  @Override
  public Unbinder bind(Finder finder, WatchVideoHistoryItemHolder target, Object source) {
    return new WatchVideoHistoryItemHolder_ViewBinding<>(target, finder, source);
  }
}
