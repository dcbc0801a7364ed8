/*
 * Binds a NewTopicActivity's annotated views by returning a NewTopicActivity_ViewBinding for the
 * given finder and source.
 */
package com.zz.microanswer.core.home.topic;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewTopicActivity_ViewBinder implements ViewBinder<NewTopicActivity> {
  @Override
  public Unbinder bind(Finder finder, NewTopicActivity target, Object source) {
    return new NewTopicActivity_ViewBinding<>(target, finder, source);
  }
}
