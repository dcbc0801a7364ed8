/*
 * Binds an AlbumActivity by creating an AlbumActivity_ViewBinding, which finds its views and
 * serves as the Unbinder.
 */
package com.zz.microanswer.core.user.album;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlbumActivity_ViewBinder implements ViewBinder<AlbumActivity> {
  @Override
  public Unbinder bind(Finder finder, AlbumActivity target, Object source) {
    return new AlbumActivity_ViewBinding<>(target, finder, source);
  }
}
