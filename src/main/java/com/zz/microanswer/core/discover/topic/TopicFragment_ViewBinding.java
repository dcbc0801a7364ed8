/*
 * Fills TopicFragment's only bound field, the recycler view, from the source through the Finder.
 * unbind clears that field and the target, and throws IllegalStateException if called a second
 * time.
 */
package com.zz.microanswer.core.discover.topic;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class TopicFragment_ViewBinding<T extends TopicFragment> implements Unbinder {
  protected T target;

  public TopicFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Throws if the view is absent or is not a DyRecyclerView.
    target.topicRecyclerView = finder.findRequiredViewAsType(source, R.id.topic_recycler_view, "field 'topicRecyclerView'", DyRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topicRecyclerView = null;

    this.target = null;
  }
}
