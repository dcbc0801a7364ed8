/*
 * Gives ButterKnife the binder for PlatEmojiNormalItemHolder: bind returns a
 * PlatEmojiNormalItemHolder_ViewBinding that fills the cell's views.
 */
package com.zz.microanswer.core.message.face;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PlatEmojiNormalItemHolder_ViewBinder implements ViewBinder<PlatEmojiNormalItemHolder> {
  @Override
  public Unbinder bind(Finder finder, PlatEmojiNormalItemHolder target, Object source) {
    return new PlatEmojiNormalItemHolder_ViewBinding<>(target, finder, source);
  }
}
