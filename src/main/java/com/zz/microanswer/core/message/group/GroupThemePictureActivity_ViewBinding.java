/*
 * Stores GroupThemePictureActivity's picture list, a DyRecyclerView, and routes clicks on the back
 * view to the activity's onClick through a debouncing listener. unbind sets the field to null,
 * detaches the listener and throws on a second call.
 */
package com.zz.microanswer.core.message.group;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class GroupThemePictureActivity_ViewBinding<T extends GroupThemePictureActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  public GroupThemePictureActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", DyRecyclerView.class);
    // The back view is bound only for its click, so ivBackView is its only reference and is used
    // by unbind.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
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

    target.recyclerView = null;

    // Removing the listener drops its reference to the activity through target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
