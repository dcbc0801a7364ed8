/*
 * Returns a new TopicHeaderItemViewHolder_ViewBinding built from the finder, target and source as
 * the Unbinder for that holder.
 */
package com.zz.microanswer.core.discover.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopicHeaderItemViewHolder_ViewBinder implements ViewBinder<TopicHeaderItemViewHolder> {
  @Override
  public Unbinder bind(Finder finder, TopicHeaderItemViewHolder target, Object source) {
    return new TopicHeaderItemViewHolder_ViewBinding<>(target, finder, source);
  }
}
