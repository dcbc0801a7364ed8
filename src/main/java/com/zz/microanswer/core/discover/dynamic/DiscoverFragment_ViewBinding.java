/*
 * ButterKnife binding for DiscoverFragment. The constructor looks up six views in the source and
 * writes them into the fragment's fields. unbind() nulls those fields again and drops the target
 * reference, so a binding can be undone only once.
 */
package com.zz.microanswer.core.discover.dynamic;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class DiscoverFragment_ViewBinding<T extends DiscoverFragment> implements Unbinder {
  protected T target;

  /**
   * Each findRequired call fails with an exception if the layout lacks the id or, for the typed
   * lookups, if the view has a different class. Binding therefore fails immediately rather than
   * leaving a null field.
   */
  public DiscoverFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.publish = finder.findRequiredViewAsType(source, R.id.iv_publish, "field 'publish'", RelativeLayout.class);
    target.discover = finder.findRequiredViewAsType(source, R.id.recycler_discover, "field 'discover'", DyRecyclerView.class);
    target.gifLoading = finder.findRequiredViewAsType(source, R.id.iv_gif_loading, "field 'gifLoading'", ImageView.class);
    target.cardLoading = finder.findRequiredViewAsType(source, R.id.rl_card_loading, "field 'cardLoading'", RelativeLayout.class);
    target.videoNotify = finder.findRequiredView(source, R.id.video_notify, "field 'videoNotify'");
    target.title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() reaches this check because target was cleared at the end of the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.publish = null;
    target.discover = null;
    target.gifLoading = null;
    target.cardLoading = null;
    target.videoNotify = null;
    target.title = null;

    // Dropping the reference lets the fragment be collected and marks this binding as used up.
    this.target = null;
  }
}
