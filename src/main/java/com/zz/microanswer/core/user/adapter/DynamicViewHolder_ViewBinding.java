/*
 * Fills the imageView and videoImg fields of a DynamicViewHolder with views found in source when
 * the binding is created. unbind clears both fields again.
 */
package com.zz.microanswer.core.user.adapter;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class DynamicViewHolder_ViewBinding<T extends DynamicViewHolder> implements Unbinder {
  protected T target;

  public DynamicViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or has the wrong type, so a layout
    // without these ids fails here.
    target.imageView = finder.findRequiredViewAsType(source, R.id.iv_dynamic_img, "field 'imageView'", ImageView.class);
    target.videoImg = finder.findRequiredViewAsType(source, R.id.iv_dynamic_video, "field 'videoImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the first call set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageView = null;
    target.videoImg = null;

    this.target = null;
  }
}
