/*
 * ButterKnife entry point for UserSelfDynamicActivity: bind creates the matching
 * UserSelfDynamicActivity_ViewBinding and returns it as the Unbinder for later release.
 */
package com.zz.microanswer.core.user.userInfo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserSelfDynamicActivity_ViewBinder implements ViewBinder<UserSelfDynamicActivity> {
  @Override
  public Unbinder bind(Finder finder, UserSelfDynamicActivity target, Object source) {
    return new UserSelfDynamicActivity_ViewBinding<>(target, finder, source);
  }
}
