/*
 * Lets ButterKnife bind an ImageDetailActivity by creating an ImageDetailActivity_ViewBinding for
 * the given target, finder and source.
 */
package com.zz.microanswer.core.home.card;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImageDetailActivity_ViewBinder implements ViewBinder<ImageDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, ImageDetailActivity target, Object source) {
    return new ImageDetailActivity_ViewBinding<>(target, finder, source);
  }
}
