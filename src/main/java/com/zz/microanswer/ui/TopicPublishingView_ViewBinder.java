/*
 * Lets Butterknife bind a TopicPublishingView by creating a TopicPublishingView_ViewBinding from
 * the finder, target and source and returning it as the Unbinder.
 */
package com.zz.microanswer.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * @explain 发表内容view
 */
public final class TopicPublishingView_ViewBinder implements ViewBinder<TopicPublishingView> {
  @Override
  public Unbinder bind(Finder finder, TopicPublishingView target, Object source) {
    return new TopicPublishingView_ViewBinding<>(target, finder, source);
  }
}
