/*
 * Builds a TopicDetailActivity_ViewBinding from the target, Finder and source, and returns it as
 * the Unbinder for that activity.
 */
package com.zz.microanswer.core.discover.topic;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopicDetailActivity_ViewBinder implements ViewBinder<TopicDetailActivity> {
  @Override public Unbinder bind(Finder finder, TopicDetailActivity target, Object source) {
    return new TopicDetailActivity_ViewBinding<>(target, finder, source);
  }
}
