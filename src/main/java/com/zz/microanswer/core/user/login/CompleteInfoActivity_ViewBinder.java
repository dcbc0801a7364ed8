/*
 * Binds views for a CompleteInfoActivity by constructing a CompleteInfoActivity_ViewBinding per
 * call and returning it as the Unbinder.
 */
package com.zz.microanswer.core.user.login;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CompleteInfoActivity_ViewBinder implements ViewBinder<CompleteInfoActivity> {
  @Override
  public Unbinder bind(Finder finder, CompleteInfoActivity target, Object source) {
    return new CompleteInfoActivity_ViewBinding<>(target, finder, source);
  }
}
