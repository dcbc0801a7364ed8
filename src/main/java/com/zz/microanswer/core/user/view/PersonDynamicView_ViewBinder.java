/*
 * ButterKnife entry point for PersonDynamicView: bind creates the matching
 * PersonDynamicView_ViewBinding and returns it as the Unbinder for later release.
 */
package com.zz.microanswer.core.user.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PersonDynamicView_ViewBinder implements ViewBinder<PersonDynamicView> {
  @Override
  public Unbinder bind(Finder finder, PersonDynamicView target, Object source) {
    return new PersonDynamicView_ViewBinding<>(target, finder, source);
  }
}
