/*
 * Looks up SimpleImageActivity's tv_current_image TextView, its rl_simple_image RelativeLayout and
 * its PhotoViewPager and stores each in the target. unbind clears all three; with no click
 * handlers, there is nothing else to release.
 */
package com.zz.microanswer.core.message;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.ui.PhotoViewPager;

public class SimpleImageActivity_ViewBinding<T extends SimpleImageActivity> implements Unbinder {
  protected T target;

  public SimpleImageActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.currentImage = finder.findRequiredViewAsType(source, R.id.tv_current_image, "field 'currentImage'", TextView.class);
    target.imageParent = finder.findRequiredViewAsType(source, R.id.rl_simple_image, "field 'imageParent'", RelativeLayout.class);
    target.photoViewPager = finder.findRequiredViewAsType(source, R.id.view_pager_simple, "field 'photoViewPager'", PhotoViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.currentImage = null;
    target.imageParent = null;
    target.photoViewPager = null;

    this.target = null;
  }
}
