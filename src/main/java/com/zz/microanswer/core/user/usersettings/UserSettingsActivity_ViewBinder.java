/*
 * ButterKnife entry point for UserSettingsActivity: bind creates the matching
 * UserSettingsActivity_ViewBinding and returns it as the Unbinder for later release.
 */
package com.zz.microanswer.core.user.usersettings;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserSettingsActivity_ViewBinder implements ViewBinder<UserSettingsActivity> {
  @Override
  public Unbinder bind(Finder finder, UserSettingsActivity target, Object source) {
    return new UserSettingsActivity_ViewBinding<>(target, finder, source);
  }
}
