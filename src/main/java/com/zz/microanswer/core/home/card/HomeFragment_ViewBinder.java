/*
 * Creates a HomeFragment_ViewBinding for a HomeFragment; that object binds the fragment's views
 * and is the handle that later unbinds them.
 */
package com.zz.microanswer.core.home.card;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HomeFragment_ViewBinder implements ViewBinder<HomeFragment> {
  @Override public Unbinder bind(Finder finder, HomeFragment target, Object source) {
    return new HomeFragment_ViewBinding<>(target, finder, source);
  }
}
