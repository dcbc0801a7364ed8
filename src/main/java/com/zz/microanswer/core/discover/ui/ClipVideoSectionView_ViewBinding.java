/*
 * Butterknife binding that looks up ClipVideoSectionView's five views by id when it is constructed
 * and clears them on unbind; ButterKnife.bind in the view's init reaches it through
 * ClipVideoSectionView_ViewBinder.
 */
package com.zz.microanswer.core.discover.ui;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class ClipVideoSectionView_ViewBinding<T extends ClipVideoSectionView> implements Unbinder {
  protected T target;

  public ClipVideoSectionView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup fails with the given field description if the view is missing; left is
    // found as a plain View.
    target.start = finder.findRequiredViewAsType(source, R.id.view_clip_video_start, "field 'start'", ImageView.class);
    target.end = finder.findRequiredViewAsType(source, R.id.view_clip_video_end, "field 'end'", ImageView.class);
    target.previewList = finder.findRequiredViewAsType(source, R.id.recycler_preview_line, "field 'previewList'", RecyclerView.class);
    target.clipView = finder.findRequiredViewAsType(source, R.id.iv_video_clip_view, "field 'clipView'", ImageView.class);
    target.left = finder.findRequiredView(source, R.id.view_left, "field 'left'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may be called only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.start = null;
    target.end = null;
    target.previewList = null;
    target.clipView = null;
    target.left = null;

    this.target = null;
  }
}
