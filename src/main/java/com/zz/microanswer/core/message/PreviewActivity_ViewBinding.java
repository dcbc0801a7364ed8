/*
 * Connects PreviewActivity to its layout: previewImg is a GifImageView and bnAddFace a TextView.
 * The add-face, ta-setting and back views all call target.onClick with the tapped view. Each
 * clickable view is kept in its own field so unbind can detach its listener. unbind clears the two
 * target fields, removes the three listeners and nulls the target, so a second unbind throws.
 */
package com.zz.microanswer.core.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import pl.droidsonroids.gif.GifImageView;

public class PreviewActivity_ViewBinding<T extends PreviewActivity> implements Unbinder {
  protected T target;

  private View bnAddFaceView;

  private View icTaSettingView;

  private View previewBackView;

  public PreviewActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.previewImg = finder.findRequiredViewAsType(source, R.id.preview_img, "field 'previewImg'", GifImageView.class);
    // bn_add_face is both a field and a click source, so one lookup serves both, and the
    // description names each use so a missing view reports what needed it.
    view = finder.findRequiredView(source, R.id.bn_add_face, "field 'bnAddFace' and method 'onClick'");
    target.bnAddFace = finder.castView(view, R.id.bn_add_face, "field 'bnAddFace'", TextView.class);
    bnAddFaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners share onClick, and p0 is its only way to tell the three views apart.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ic_ta_setting, "method 'onClick'");
    icTaSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.preview_back, "method 'onClick'");
    previewBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.previewImg = null;
    target.bnAddFace = null;

    bnAddFaceView.setOnClickListener(null);
    bnAddFaceView = null;
    icTaSettingView.setOnClickListener(null);
    icTaSettingView = null;
    previewBackView.setOnClickListener(null);
    previewBackView = null;

    this.target = null;
  }
}
