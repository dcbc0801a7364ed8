/*
 * Binds a NewTopicHolder's annotated views by returning a NewTopicHolder_ViewBinding for the given
 * finder and source.
 */
package com.zz.microanswer.core.home.topic;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NewTopicHolder_ViewBinder implements ViewBinder<NewTopicHolder> {
  @Override
  public Unbinder bind(Finder finder, NewTopicHolder target, Object source) {
    return new NewTopicHolder_ViewBinding<>(target, finder, source);
  }
}
