/*
 * Connects ImageCropActivity to its layout. The constructor looks up the crop view and the two
 * buttons, keeps the buttons, and wires their clicks to onCropCancel and onCropDone. unbind
 * reverses all of this.
 */
package com.zz.microanswer.core.user.crop;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class ImageCropActivity_ViewBinding<T extends ImageCropActivity> implements Unbinder {
  protected T target;

  private View view2131755551;

  private View view2131755552;

  /**
   * Each findRequiredView call fails if its id is missing from source, so the layout must contain
   * all three ids.
   */
  public ImageCropActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.cropImageView = finder.findRequiredViewAsType(source, R.id.cropImageView, "field 'cropImageView'", CropImageView.class);
    view = finder.findRequiredView(source, R.id.ic_crop_btn_cancel, "method 'onCropCancel'");
    view2131755551 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap on done
    // starts only one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCropCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.ic_crop_btn_done, "method 'onCropDone'");
    view2131755552 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCropDone();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cropImageView = null;

    // Clearing the listeners drops the anonymous listeners, which hold references to target.
    view2131755551.setOnClickListener(null);
    view2131755551 = null;
    view2131755552.setOnClickListener(null);
    view2131755552 = null;

    this.target = null;
  }
}
