/*
 * Butter Knife binder for ChooseLocationActivity: bind builds a
 * ChooseLocationActivity_ViewBinding, which is returned as the Unbinder.
 */
package com.zz.microanswer.core.discover.publish;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChooseLocationActivity_ViewBinder implements ViewBinder<ChooseLocationActivity> {
  @Override
  public Unbinder bind(Finder finder, ChooseLocationActivity target, Object source) {
    return new ChooseLocationActivity_ViewBinding<>(target, finder, source);
  }
}
