/*
 * Sets the photo view and the loading progress bar of DynamicDetailFragment from source by
 * resource id. The lookup fails if either view is absent or of another type. unbind nulls both
 * fields and the target, and a second call throws IllegalStateException.
 */
package com.zz.microanswer.core.discover.dynamic;

import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import uk.co.senab.photoview.PhotoView;

public class DynamicDetailFragment_ViewBinding<T extends DynamicDetailFragment> implements Unbinder {
  protected T target;

  public DynamicDetailFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.photoView = finder.findRequiredViewAsType(source, R.id.photo_view_dynamic, "field 'photoView'", PhotoView.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.pb_video_loading, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.photoView = null;
    target.progressBar = null;

    this.target = null;
  }
}
