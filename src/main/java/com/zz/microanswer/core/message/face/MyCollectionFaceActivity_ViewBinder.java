/*
 * Gives ButterKnife the binder for MyCollectionFaceActivity: bind returns a
 * MyCollectionFaceActivity_ViewBinding that wires the activity's views and clicks.
 */
package com.zz.microanswer.core.message.face;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyCollectionFaceActivity_ViewBinder implements ViewBinder<MyCollectionFaceActivity> {
  @Override
  public Unbinder bind(Finder finder, MyCollectionFaceActivity target, Object source) {
    return new MyCollectionFaceActivity_ViewBinding<>(target, finder, source);
  }
}
