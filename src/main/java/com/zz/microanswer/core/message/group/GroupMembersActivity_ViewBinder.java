/*
 * Butter Knife binder that builds a GroupMembersActivity_ViewBinding for the target and returns it
 * as the Unbinder that later clears those bindings.
 */
package com.zz.microanswer.core.message.group;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupMembersActivity_ViewBinder implements ViewBinder<GroupMembersActivity> {
  @Override public Unbinder bind(Finder finder, GroupMembersActivity target, Object source) {
    return new GroupMembersActivity_ViewBinding<>(target, finder, source);
  }
}
