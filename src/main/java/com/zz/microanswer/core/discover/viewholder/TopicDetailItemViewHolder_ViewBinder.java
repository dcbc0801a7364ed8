/*
 * Gives ButterKnife a new TopicDetailItemViewHolder_ViewBinding for the target; the returned
 * Unbinder clears the bound fields when unbind is called.
 */
package com.zz.microanswer.core.discover.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopicDetailItemViewHolder_ViewBinder implements ViewBinder<TopicDetailItemViewHolder> {
  @Override
  public Unbinder bind(Finder finder, TopicDetailItemViewHolder target, Object source) {
    return new TopicDetailItemViewHolder_ViewBinding<>(target, finder, source);
  }
}
