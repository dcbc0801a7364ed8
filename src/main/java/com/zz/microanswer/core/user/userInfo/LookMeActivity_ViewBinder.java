/*
 * ButterKnife entry point for LookMeActivity: bind creates LookMeActivity_ViewBinding and returns
 * it as the Unbinder for later release.
 */
package com.zz.microanswer.core.user.userInfo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LookMeActivity_ViewBinder implements ViewBinder<LookMeActivity> {
  @Override
  public Unbinder bind(Finder finder, LookMeActivity target, Object source) {
    return new LookMeActivity_ViewBinding<>(target, finder, source);
  }
}
