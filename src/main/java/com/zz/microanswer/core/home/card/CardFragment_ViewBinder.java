/*
 * Butter Knife binder for CardFragment: bind builds a CardFragment_ViewBinding, which is returned
 * as the Unbinder.
 */
package com.zz.microanswer.core.home.card;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CardFragment_ViewBinder implements ViewBinder<CardFragment> {
  @Override
  public Unbinder bind(Finder finder, CardFragment target, Object source) {
    return new CardFragment_ViewBinding<>(target, finder, source);
  }
}
