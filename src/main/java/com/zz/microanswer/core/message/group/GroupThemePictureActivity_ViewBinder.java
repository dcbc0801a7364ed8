/*
 * Creates the GroupThemePictureActivity_ViewBinding that attaches the activity's views, and
 * returns it as the Unbinder.
 */
package com.zz.microanswer.core.message.group;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupThemePictureActivity_ViewBinder implements ViewBinder<GroupThemePictureActivity> {
  @Override public Unbinder bind(Finder finder, GroupThemePictureActivity target, Object source) {
    return new GroupThemePictureActivity_ViewBinding<>(target, finder, source);
  }
}
