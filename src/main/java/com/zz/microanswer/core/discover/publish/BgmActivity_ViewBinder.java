/*
 * Creates a BgmActivity_ViewBinding for the target, finder and source; the Unbinder it returns is
 * what releases those bindings.
 */
package com.zz.microanswer.core.discover.publish;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BgmActivity_ViewBinder implements ViewBinder<BgmActivity> {
  @Override
  public Unbinder bind(Finder finder, BgmActivity target, Object source) {
    return new BgmActivity_ViewBinding<>(target, finder, source);
  }
}
