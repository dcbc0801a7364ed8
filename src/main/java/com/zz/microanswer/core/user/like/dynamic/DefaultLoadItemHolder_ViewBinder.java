/*
 * Hands ButterKnife a factory for DefaultLoadItemHolder. Each bind call creates a
 * DefaultLoadItemHolder_ViewBinding that fills the holder's view fields from the given source.
 */
package com.zz.microanswer.core.user.like.dynamic;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DefaultLoadItemHolder_ViewBinder implements ViewBinder<DefaultLoadItemHolder> {
  @Override
  public Unbinder bind(Finder finder, DefaultLoadItemHolder target, Object source) {
    return new DefaultLoadItemHolder_ViewBinding<>(target, finder, source);
  }
}
