/*
 * Binds views for a LoginFragment by creating a LoginFragment_ViewBinding per call and returning
 * it as the Unbinder.
 */
package com.zz.microanswer.core.user.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginFragment_ViewBinder implements ViewBinder<LoginFragment> {
  @Override
  public Unbinder bind(Finder finder, LoginFragment target, Object source) {
    return new LoginFragment_ViewBinding<>(target, finder, source);
  }
}
