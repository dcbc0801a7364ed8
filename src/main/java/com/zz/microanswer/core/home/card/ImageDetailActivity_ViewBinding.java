/*
 * Finds the activity's recycler view, keyboard view and mask view in the source and assigns them
 * to its fields. It also wires the back button to the activity's back method through a debouncing
 * click listener. unbind reverses this: it clears those fields and the listener, then drops the
 * target, so a second unbind throws IllegalStateException.
 */
package com.zz.microanswer.core.home.card;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.ui.ZKeyboardView;

public class ImageDetailActivity_ViewBinding<T extends ImageDetailActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  public ImageDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.rvImageDetail = finder.findRequiredViewAsType(source, R.id.rv_image_detail, "field 'rvImageDetail'", DyRecyclerView.class);
    target.keyboardView = finder.findRequiredViewAsType(source, R.id.keyboardView, "field 'keyboardView'", ZKeyboardView.class);
    target.viewMask = finder.findRequiredView(source, R.id.view_mask, "field 'viewMask'");

    // The back view is kept in a field only so that unbind can detach its listener.
    ivBackView = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    ivBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so this check rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvImageDetail = null;
    target.keyboardView = null;
    target.viewMask = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
