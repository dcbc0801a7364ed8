/*
 * Gives ButterKnife a factory that, on each bind call, creates a MyLikeDynamicFragment_ViewBinding
 * to fill the fragment's list field from the given source view.
 */
package com.zz.microanswer.core.user.like.dynamic;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyLikeDynamicFragment_ViewBinder implements ViewBinder<MyLikeDynamicFragment> {
  @Override
  public Unbinder bind(Finder finder, MyLikeDynamicFragment target, Object source) {
    return new MyLikeDynamicFragment_ViewBinding<>(target, finder, source);
  }
}
