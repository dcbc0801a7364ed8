/*
 * Binds a WebViewActivity's views by creating a WebViewActivity_ViewBinding, which the caller
 * keeps in order to unbind later.
 */
package com.zz.microanswer.core.common;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WebViewActivity_ViewBinder implements ViewBinder<WebViewActivity> {
  @Override
  public Unbinder bind(Finder finder, WebViewActivity target, Object source) {
    return new WebViewActivity_ViewBinding<>(target, finder, source);
  }
}
