/*
 * ButterKnife entry point for ModificationInfoActivity: bind creates the matching
 * ModificationInfoActivity_ViewBinding and returns it as the Unbinder for later release.
 */
package com.zz.microanswer.core.user.userInfo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ModificationInfoActivity_ViewBinder implements ViewBinder<ModificationInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, ModificationInfoActivity target, Object source) {
    return new ModificationInfoActivity_ViewBinding<>(target, finder, source);
  }
}
