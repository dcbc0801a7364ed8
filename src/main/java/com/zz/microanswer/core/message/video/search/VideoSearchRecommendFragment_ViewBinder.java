/*
 * Creates the fragment's view binding for a given source; the returned Unbinder clears the fields
 * and the click listener it set.
 */
package com.zz.microanswer.core.message.video.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoSearchRecommendFragment_ViewBinder implements ViewBinder<VideoSearchRecommendFragment> {
  @Override public Unbinder bind(Finder finder, VideoSearchRecommendFragment target, Object source) {
    return new VideoSearchRecommendFragment_ViewBinding<>(target, finder, source);
  }
}
