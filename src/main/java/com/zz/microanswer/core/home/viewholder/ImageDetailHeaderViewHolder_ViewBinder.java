/*
 * Hook used by ButterKnife: bind hands the target, finder and source to a new
 * ImageDetailHeaderViewHolder_ViewBinding and returns it as the Unbinder.
 */
package com.zz.microanswer.core.home.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImageDetailHeaderViewHolder_ViewBinder
    implements ViewBinder<ImageDetailHeaderViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ImageDetailHeaderViewHolder target, Object source) {
    return new ImageDetailHeaderViewHolder_ViewBinding<>(target, finder, source);
  }
}
