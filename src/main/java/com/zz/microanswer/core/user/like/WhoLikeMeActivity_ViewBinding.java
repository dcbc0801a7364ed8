/*
 * Connects WhoLikeMeActivity's title and list fields and two click handlers to its layout. Fields
 * are looked up and cast in one step, while the back and guide views only get debouncing listeners
 * that forward to target.onClick. unbind clears the fields, detaches both listeners and marks the
 * binding used, so a second call throws.
 */
package com.zz.microanswer.core.user.like;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class WhoLikeMeActivity_ViewBinding<T extends WhoLikeMeActivity> implements Unbinder {
  protected T target;

  private View likeMeBackView;

  private View likeMeGuideWhatView;

  public WhoLikeMeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one call, because these views need a field but no
    // listener.
    target.likeMeTitle = finder.findRequiredViewAsType(source, R.id.like_me_title, "field 'likeMeTitle'", TextView.class);
    target.likeMeList = finder.findRequiredViewAsType(source, R.id.like_me_list, "field 'likeMeList'", DyRecyclerView.class);
    view = finder.findRequiredView(source, R.id.like_me_back, "method 'onClick'");
    likeMeBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.like_me_guide_what, "method 'onClick'");
    likeMeGuideWhatView = view;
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
    // This guard makes unbind usable exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.likeMeTitle = null;
    target.likeMeList = null;

    likeMeBackView.setOnClickListener(null);
    likeMeBackView = null;
    likeMeGuideWhatView.setOnClickListener(null);
    likeMeGuideWhatView = null;

    this.target = null;
  }
}
