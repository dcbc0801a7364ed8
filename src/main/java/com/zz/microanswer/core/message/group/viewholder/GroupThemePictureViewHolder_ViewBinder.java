/*
 * Gives ButterKnife the binding for a GroupThemePictureViewHolder; the returned Unbinder is the
 * same object that found the views and will later clear them.
 */
package com.zz.microanswer.core.message.group.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupThemePictureViewHolder_ViewBinder implements ViewBinder<GroupThemePictureViewHolder> {
  @Override public Unbinder bind(Finder finder, GroupThemePictureViewHolder target, Object source) {
    return new GroupThemePictureViewHolder_ViewBinding<>(target, finder, source);
  }
}
