/*
 * Butter Knife binder that builds a GroupInfoActivity_ViewBinding for the target and returns it as
 * the Unbinder that later clears those bindings.
 */
package com.zz.microanswer.core.message.group;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupInfoActivity_ViewBinder implements ViewBinder<GroupInfoActivity> {
  @Override public Unbinder bind(Finder finder, GroupInfoActivity target, Object source) {
    return new GroupInfoActivity_ViewBinding<>(target, finder, source);
  }
}
