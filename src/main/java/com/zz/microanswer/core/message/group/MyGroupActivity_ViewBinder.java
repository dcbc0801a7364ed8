package com.zz.microanswer.core.message.group;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Creates the MyGroupActivity_ViewBinding that attaches the activity's views, and returns it as
 * the Unbinder.
 */
public final class MyGroupActivity_ViewBinder implements ViewBinder<MyGroupActivity> {
  @Override public Unbinder bind(Finder finder, MyGroupActivity target, Object source) {
    return new MyGroupActivity_ViewBinding<>(target, finder, source);
  }
}
