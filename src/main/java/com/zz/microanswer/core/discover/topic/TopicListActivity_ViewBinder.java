/*
 * Builds a TopicListActivity_ViewBinding from the target, Finder and source, and returns it as the
 * Unbinder for that activity.
 */
package com.zz.microanswer.core.discover.topic;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopicListActivity_ViewBinder implements ViewBinder<TopicListActivity> {
  @Override public Unbinder bind(Finder finder, TopicListActivity target, Object source) {
    return new TopicListActivity_ViewBinding<>(target, finder, source);
  }
}
