/*
 * Binds views for an ImageCropActivity by constructing an ImageCropActivity_ViewBinding per call
 * and returning it as the Unbinder.
 */
package com.zz.microanswer.core.user.crop;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImageCropActivity_ViewBinder implements ViewBinder<ImageCropActivity> {
  @Override
  public Unbinder bind(Finder finder, ImageCropActivity target, Object source) {
    return new ImageCropActivity_ViewBinding<>(target, finder, source);
  }
}
