/*
 * ButterKnife entry point that returns a SearchUserActivity_ViewBinding for the given activity and
 * view source.
 */
package com.zz.microanswer.core.message.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchUserActivity_ViewBinder implements ViewBinder<SearchUserActivity> {
  @Override
  public Unbinder bind(final Finder finder, final SearchUserActivity target, Object source) {
    // Builds the binding for the given activity and view source.
    return new SearchUserActivity_ViewBinding<>(target, finder, source);
  }
}
