/*
 * Butter Knife binder for PublishImageView: bind returns a new PublishImageView_ViewBinding, which
 * is the Unbinder later used to release the views.
 */
package com.zz.microanswer.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PublishImageView_ViewBinder implements ViewBinder<PublishImageView> {
  @Override
  public Unbinder bind(Finder finder, PublishImageView target, Object source) {
    return new PublishImageView_ViewBinding<>(target, finder, source);
  }
}
