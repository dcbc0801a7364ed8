/*
 * Binds an AlbumItemHolder by creating an AlbumItemHolder_ViewBinding, which finds its views and
 * serves as the Unbinder.
 */
package com.zz.microanswer.core.user.album;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlbumItemHolder_ViewBinder implements ViewBinder<AlbumItemHolder> {
  @Override
  public Unbinder bind(Finder finder, AlbumItemHolder target, Object source) {
    return new AlbumItemHolder_ViewBinding<>(target, finder, source);
  }
}
