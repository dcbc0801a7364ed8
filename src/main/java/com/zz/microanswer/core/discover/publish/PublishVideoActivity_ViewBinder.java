/*
 * Butter Knife binder that ButterKnife.bind uses to create a PublishVideoActivity_ViewBinding for
 * the given activity, finder and source.
 */
package com.zz.microanswer.core.discover.publish;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PublishVideoActivity_ViewBinder implements ViewBinder<PublishVideoActivity> {
  @Override public Unbinder bind(Finder finder, PublishVideoActivity target, Object source) {
    return new PublishVideoActivity_ViewBinding<>(target, finder, source);
  }
}
