/*
 * Gives ButterKnife a MyThumbActivity_ViewBinding that fills the activity's annotated views from
 * the source.
 */
package com.zz.microanswer.core.user.mythumb;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyThumbActivity_ViewBinder implements ViewBinder<MyThumbActivity> {
  @Override
  public Unbinder bind(Finder finder, MyThumbActivity target, Object source) {
    return new MyThumbActivity_ViewBinding<>(target, finder, source);
  }
}
