/*
 * Hands ButterKnife a new MiniGameListActivity_ViewBinding for the given activity, finder and
 * source, returned as the Unbinder for that binding.
 */
package com.zz.microanswer.core.home.game;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MiniGameListActivity_ViewBinder implements ViewBinder<MiniGameListActivity> {
  @Override
  public Unbinder bind(Finder finder, MiniGameListActivity target, Object source) {
    return new MiniGameListActivity_ViewBinding<>(target, finder, source);
  }
}
