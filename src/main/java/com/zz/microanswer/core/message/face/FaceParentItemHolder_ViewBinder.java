/*
 * Gives ButterKnife the binder for FaceParentItemHolder: bind returns a
 * FaceParentItemHolder_ViewBinding, which fills the holder's views from source.
 */
package com.zz.microanswer.core.message.face;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FaceParentItemHolder_ViewBinder implements ViewBinder<FaceParentItemHolder> {
  @Override
  public Unbinder bind(Finder finder, FaceParentItemHolder target, Object source) {
    return new FaceParentItemHolder_ViewBinding<>(target, finder, source);
  }
}
