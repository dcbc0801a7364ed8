/*
 * Gives ButterKnife a VideoThumbItemHolder_ViewBinding that fills the holder's annotated views
 * from the given source.
 */
package com.zz.microanswer.core.user.mythumb;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoThumbItemHolder_ViewBinder implements ViewBinder<VideoThumbItemHolder> {
  @Override
  public Unbinder bind(Finder finder, VideoThumbItemHolder target, Object source) {
    return new VideoThumbItemHolder_ViewBinding<>(target, finder, source);
  }
}
