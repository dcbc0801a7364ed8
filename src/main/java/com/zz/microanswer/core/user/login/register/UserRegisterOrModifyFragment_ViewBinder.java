/*
 * ButterKnife entry point for UserRegisterOrModifyFragment: bind builds a
 * UserRegisterOrModifyFragment_ViewBinding, which does every lookup and listener and is returned
 * as the Unbinder.
 */
package com.zz.microanswer.core.user.login.register;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserRegisterOrModifyFragment_ViewBinder implements ViewBinder<UserRegisterOrModifyFragment> {
  @Override
  public Unbinder bind(Finder finder, UserRegisterOrModifyFragment target, Object source) {
    return new UserRegisterOrModifyFragment_ViewBinding<>(target, finder, source);
  }
}
