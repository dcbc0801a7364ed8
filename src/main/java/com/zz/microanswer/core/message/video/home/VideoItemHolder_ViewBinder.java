/*
 * Creates the binding object for a VideoItemHolder, passing the finder and source through so its
 * view fields get looked up.
 */
package com.zz.microanswer.core.message.video.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoItemHolder_ViewBinder implements ViewBinder<VideoItemHolder> {
  @Override
  public Unbinder bind(Finder finder, VideoItemHolder target, Object source) {
    return new VideoItemHolder_ViewBinding<>(target, finder, source);
  }
}
