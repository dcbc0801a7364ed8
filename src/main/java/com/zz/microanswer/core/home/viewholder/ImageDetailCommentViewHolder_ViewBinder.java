/*
 * ButterKnife calls this to bind an ImageDetailCommentViewHolder: it builds the binding for target
 * and source and returns it as the Unbinder that later releases it.
 */
package com.zz.microanswer.core.home.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImageDetailCommentViewHolder_ViewBinder implements ViewBinder<ImageDetailCommentViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ImageDetailCommentViewHolder target, Object source) {
    return new ImageDetailCommentViewHolder_ViewBinding<>(target, finder, source);
  }
}
