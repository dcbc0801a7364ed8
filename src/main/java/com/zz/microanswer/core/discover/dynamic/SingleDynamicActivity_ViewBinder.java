/*
 * Butter Knife binder for SingleDynamicActivity: bind builds a SingleDynamicActivity_ViewBinding,
 * which is returned as the Unbinder.
 */
package com.zz.microanswer.core.discover.dynamic;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SingleDynamicActivity_ViewBinder implements ViewBinder<SingleDynamicActivity> {
  @Override
  public Unbinder bind(Finder finder, SingleDynamicActivity target, Object source) {
    return new SingleDynamicActivity_ViewBinding<>(target, finder, source);
  }
}
