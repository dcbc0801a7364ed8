/*
 * Factory that ButterKnife calls to bind a VideoHistoryActivity; it returns a
 * VideoHistoryActivity_ViewBinding built from the target, finder and source.
 */
package com.zz.microanswer.core.message.video.history;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoHistoryActivity_ViewBinder implements ViewBinder<VideoHistoryActivity> {
  @Override
  public Unbinder bind(Finder finder, VideoHistoryActivity target, Object source) {
    return new VideoHistoryActivity_ViewBinding<>(target, finder, source);
  }
}
