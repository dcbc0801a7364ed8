/*
 * Sets the recycler view of TopicListActivity from source and sends debounced clicks on the back
 * icon to the activity's onClick. unbind nulls the field, removes the back icon's listener and
 * drops the target. Calling unbind a second time throws IllegalStateException.
 */
package com.zz.microanswer.core.discover.topic;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class TopicListActivity_ViewBinding<T extends TopicListActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  public TopicListActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.topicRecyclerView = finder.findRequiredViewAsType(source, R.id.topic_recycler_view, "field 'topicRecyclerView'", DyRecyclerView.class);
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is handed on, so onClick can check which view fired.
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topicRecyclerView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
