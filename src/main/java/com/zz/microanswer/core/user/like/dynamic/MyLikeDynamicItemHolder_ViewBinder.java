/*
 * Gives ButterKnife a factory that creates a MyLikeDynamicItemHolder_ViewBinding on each bind
 * call, filling the cell's label, count and image fields.
 */
package com.zz.microanswer.core.user.like.dynamic;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyLikeDynamicItemHolder_ViewBinder implements ViewBinder<MyLikeDynamicItemHolder> {
  @Override
  public Unbinder bind(Finder finder, MyLikeDynamicItemHolder target, Object source) {
    return new MyLikeDynamicItemHolder_ViewBinding<>(target, finder, source);
  }
}
