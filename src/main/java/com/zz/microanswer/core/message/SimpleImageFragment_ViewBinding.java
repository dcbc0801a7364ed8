/*
 * Binds SimpleImageFragment's TransferImage and ProgressBar and sends taps on simple_image_back to
 * target.back(). unbind clears both fields, removes the listener from the stored back view and
 * nulls the target.
 */
package com.zz.microanswer.core.message;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class SimpleImageFragment_ViewBinding<T extends SimpleImageFragment> implements Unbinder {
  protected T target;

  private View simpleImageBackView;

  public SimpleImageFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The iv_simple view in the layout must be a TransferImage, the zooming view from this
    // package, or the lookup throws.
    target.imageView = finder.findRequiredViewAsType(source, R.id.iv_simple, "field 'imageView'", TransferImage.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.img_progress, "field 'progressBar'", ProgressBar.class);
    view = finder.findRequiredView(source, R.id.simple_image_back, "method 'back'");
    simpleImageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // back takes no argument, so the tapped view p0 is dropped.
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.progressBar = null;

    simpleImageBackView.setOnClickListener(null);
    simpleImageBackView = null;

    this.target = null;
  }
}
