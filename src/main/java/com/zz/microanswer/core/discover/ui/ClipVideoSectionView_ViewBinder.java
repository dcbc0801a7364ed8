/*
 * Butterknife binder for ClipVideoSectionView: bind passes the target, finder and source to a new
 * ClipVideoSectionView_ViewBinding, which does the lookups.
 */
package com.zz.microanswer.core.discover.ui;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ClipVideoSectionView_ViewBinder implements ViewBinder<ClipVideoSectionView> {
  @Override
  public Unbinder bind(Finder finder, ClipVideoSectionView target, Object source) {
    return new ClipVideoSectionView_ViewBinding<>(target, finder, source);
  }
}
