/*
 * Creates the GroupThemeDetailActivity_ViewBinding that attaches the activity's views and
 * back-button click handler, and returns it as the Unbinder.
 */
package com.zz.microanswer.core.message.group;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GroupThemeDetailActivity_ViewBinder implements ViewBinder<GroupThemeDetailActivity> {
  @Override public Unbinder bind(Finder finder, GroupThemeDetailActivity target, Object source) {
    return new GroupThemeDetailActivity_ViewBinding<>(target, finder, source);
  }
}
