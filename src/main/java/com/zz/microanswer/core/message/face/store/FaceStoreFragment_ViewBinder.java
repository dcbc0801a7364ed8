/*
 * Gives ButterKnife a factory that builds FaceStoreFragment_ViewBinding for a given fragment,
 * finder and root view.
 */
package com.zz.microanswer.core.message.face.store;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FaceStoreFragment_ViewBinder implements ViewBinder<FaceStoreFragment> {
  @Override
  public Unbinder bind(Finder finder, FaceStoreFragment target, Object source) {
    return new FaceStoreFragment_ViewBinding<>(target, finder, source);
  }
}
