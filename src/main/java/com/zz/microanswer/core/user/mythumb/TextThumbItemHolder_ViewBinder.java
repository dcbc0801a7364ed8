/*
 * Gives ButterKnife a TextThumbItemHolder_ViewBinding that fills the holder's annotated views from
 * the given source.
 */
package com.zz.microanswer.core.user.mythumb;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TextThumbItemHolder_ViewBinder implements ViewBinder<TextThumbItemHolder> {
  @Override
  public Unbinder bind(Finder finder, TextThumbItemHolder target, Object source) {
    return new TextThumbItemHolder_ViewBinding<>(target, finder, source);
  }
}
