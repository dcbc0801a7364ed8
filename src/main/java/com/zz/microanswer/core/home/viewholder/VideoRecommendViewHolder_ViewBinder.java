/*
 * Creates the view binding for a VideoRecommendViewHolder by passing the finder, target and source
 * to VideoRecommendViewHolder_ViewBinding.
 */
package com.zz.microanswer.core.home.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoRecommendViewHolder_ViewBinder implements ViewBinder<VideoRecommendViewHolder> {
  @Override
  public Unbinder bind(Finder finder, VideoRecommendViewHolder target, Object source) {
    return new VideoRecommendViewHolder_ViewBinding<>(target, finder, source);
  }
}
