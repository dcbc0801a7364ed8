/*
 * Gives ButterKnife the binding for a GroupMembersViewHolder; the returned Unbinder is the same
 * object that found the views and will later clear them.
 */
package com.zz.microanswer.core.message.group.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupMembersViewHolder_ViewBinder implements ViewBinder<GroupMembersViewHolder> {
  @Override public Unbinder bind(Finder finder, GroupMembersViewHolder target, Object source) {
    return new GroupMembersViewHolder_ViewBinding<>(target, finder, source);
  }
}
