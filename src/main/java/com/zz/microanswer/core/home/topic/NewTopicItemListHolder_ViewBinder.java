/*
 * Binds the image view of a NewTopicItemListHolder by returning a
 * NewTopicItemListHolder_ViewBinding for the given finder and source.
 */
package com.zz.microanswer.core.home.topic;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewTopicItemListHolder_ViewBinder implements ViewBinder<NewTopicItemListHolder> {
  @Override
  public Unbinder bind(Finder finder, NewTopicItemListHolder target, Object source) {
    return new NewTopicItemListHolder_ViewBinding<>(target, finder, source);
  }
}
