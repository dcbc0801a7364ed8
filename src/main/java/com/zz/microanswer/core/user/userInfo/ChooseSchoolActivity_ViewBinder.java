/*
 * ButterKnife entry point for ChooseSchoolActivity: bind creates the matching
 * ChooseSchoolActivity_ViewBinding and returns it as the Unbinder for later release.
 */
package com.zz.microanswer.core.user.userInfo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChooseSchoolActivity_ViewBinder implements ViewBinder<ChooseSchoolActivity> {
  @Override
  public Unbinder bind(Finder finder, ChooseSchoolActivity target, Object source) {
    return new ChooseSchoolActivity_ViewBinding<>(target, finder, source);
  }
}
