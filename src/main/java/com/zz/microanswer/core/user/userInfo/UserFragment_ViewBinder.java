/*
 * ButterKnife entry point for UserFragment: bind creates UserFragment_ViewBinding and returns it
 * as the Unbinder for later release.
 */
package com.zz.microanswer.core.user.userInfo;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserFragment_ViewBinder implements ViewBinder<UserFragment> {
  @Override
  public Unbinder bind(Finder finder, UserFragment target, Object source) {
    return new UserFragment_ViewBinding<>(target, finder, source);
  }
}
