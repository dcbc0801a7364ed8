/*
 * Gives ButterKnife the binding for a MyGroupViewHolder; the returned Unbinder is the same object
 * that found the views.
 */
package com.zz.microanswer.core.message.group.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyGroupViewHolder_ViewBinder implements ViewBinder<MyGroupViewHolder> {
  @Override public Unbinder bind(Finder finder, MyGroupViewHolder target, Object source) {
    return new MyGroupViewHolder_ViewBinding<>(target, finder, source);
  }
}
