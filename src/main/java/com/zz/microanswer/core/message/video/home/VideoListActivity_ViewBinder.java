/*
 * Creates the binding object for a VideoListActivity, passing the finder and source through so its
 * views get bound.
 */
package com.zz.microanswer.core.message.video.home;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoListActivity_ViewBinder implements ViewBinder<VideoListActivity> {
  @Override
  public Unbinder bind(Finder finder, VideoListActivity target, Object source) {
    return new VideoListActivity_ViewBinding<>(target, finder, source);
  }
}
