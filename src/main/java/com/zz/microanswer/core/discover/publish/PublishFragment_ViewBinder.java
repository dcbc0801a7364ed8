/*
 * Butter Knife binder for PublishFragment: bind builds a PublishFragment_ViewBinding, which is
 * returned as the Unbinder.
 */
package com.zz.microanswer.core.discover.publish;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PublishFragment_ViewBinder implements ViewBinder<PublishFragment> {
  @Override
  public Unbinder bind(Finder finder, PublishFragment target, Object source) {
    return new PublishFragment_ViewBinding<>(target, finder, source);
  }
}
