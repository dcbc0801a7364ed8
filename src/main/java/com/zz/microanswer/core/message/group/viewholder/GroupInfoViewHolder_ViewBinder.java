/*
 * Gives ButterKnife the binding for a GroupInfoViewHolder; the returned Unbinder is the same
 * object that found the views and will later clear them.
 */
package com.zz.microanswer.core.message.group.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupInfoViewHolder_ViewBinder implements ViewBinder<GroupInfoViewHolder> {
  @Override public Unbinder bind(Finder finder, GroupInfoViewHolder target, Object source) {
    return new GroupInfoViewHolder_ViewBinding<>(target, finder, source);
  }
}
