/*
 * Binds NewTopicActivity's newTopicList and routes clicks on the back view to target.onClick.
 * unbind undoes both and then clears the target, so any repeat unbind throws.
 */
package com.zz.microanswer.core.home.topic;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class NewTopicActivity_ViewBinding<T extends NewTopicActivity> implements Unbinder {
  protected T target;

  private View backView;

  public NewTopicActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.newTopicList = finder.findRequiredViewAsType(source, R.id.new_topic_list, "field 'newTopicList'", DyRecyclerView.class);
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This onClick takes no argument, so the clicked view p0 is dropped; within this binding,
        // back is the only view that calls it.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.newTopicList = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
