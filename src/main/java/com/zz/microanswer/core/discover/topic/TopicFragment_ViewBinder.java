/*
 * Builds the TopicFragment_ViewBinding that fills the fragment's bound view field, and returns it
 * as the fragment's Unbinder.
 */
package com.zz.microanswer.core.discover.topic;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopicFragment_ViewBinder implements ViewBinder<TopicFragment> {
  @Override public Unbinder bind(Finder finder, TopicFragment target, Object source) {
    return new TopicFragment_ViewBinding<>(target, finder, source);
  }
}
