/*
 * Butter Knife binder that builds a FindGroupActivity_ViewBinding for the target and returns it as
 * the Unbinder that later clears those bindings.
 */
package com.zz.microanswer.core.message.group;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FindGroupActivity_ViewBinder implements ViewBinder<FindGroupActivity> {
  @Override public Unbinder bind(Finder finder, FindGroupActivity target, Object source) {
    return new FindGroupActivity_ViewBinding<>(target, finder, source);
  }
}
