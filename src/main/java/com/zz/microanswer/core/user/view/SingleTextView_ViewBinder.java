/*
 * Gives ButterKnife the binder for SingleTextView: bind builds a SingleTextView_ViewBinding that
 * fills the target's view fields from source.
 */
package com.zz.microanswer.core.user.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SingleTextView_ViewBinder implements ViewBinder<SingleTextView> {
  @Override
  public Unbinder bind(Finder finder, SingleTextView target, Object source) {
    return new SingleTextView_ViewBinding<>(target, finder, source);
  }
}
