/*
 * Butter Knife binder for TextDynamicActivity: bind builds a TextDynamicActivity_ViewBinding,
 * which is returned as the Unbinder.
 */
package com.zz.microanswer.core.discover.dynamic;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TextDynamicActivity_ViewBinder implements ViewBinder<TextDynamicActivity> {
  @Override
  public Unbinder bind(Finder finder, TextDynamicActivity target, Object source) {
    return new TextDynamicActivity_ViewBinding<>(target, finder, source);
  }
}
