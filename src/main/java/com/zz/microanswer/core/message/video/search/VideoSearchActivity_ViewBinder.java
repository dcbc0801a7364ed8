/*
 * Creates the activity's view binding for a given source; the returned Unbinder releases the
 * fields and listeners that binding set.
 */
package com.zz.microanswer.core.message.video.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoSearchActivity_ViewBinder implements ViewBinder<VideoSearchActivity> {
  @Override public Unbinder bind(Finder finder, VideoSearchActivity target, Object source) {
    return new VideoSearchActivity_ViewBinding<>(target, finder, source);
  }
}
