/*
 * Gives ButterKnife the binder for PhotoItemHolder: bind returns a new
 * PhotoItemHolder_ViewBinding, which callers later unbind.
 */
package com.zz.microanswer.core.user.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PhotoItemHolder_ViewBinder implements ViewBinder<PhotoItemHolder> {
  @Override
  public Unbinder bind(Finder finder, PhotoItemHolder target, Object source) {
    return new PhotoItemHolder_ViewBinding<>(target, finder, source);
  }
}
