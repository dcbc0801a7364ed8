/*
 * Gives ButterKnife an ImageThumbItemHolder_ViewBinding that fills the holder's annotated views
 * from the given source.
 */
package com.zz.microanswer.core.user.mythumb;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImageThumbItemHolder_ViewBinder implements ViewBinder<ImageThumbItemHolder> {
  @Override
  public Unbinder bind(Finder finder, ImageThumbItemHolder target, Object source) {
    return new ImageThumbItemHolder_ViewBinding<>(target, finder, source);
  }
}
