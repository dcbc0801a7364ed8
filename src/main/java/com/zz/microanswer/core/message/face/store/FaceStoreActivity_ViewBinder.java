/*
 * Gives ButterKnife a factory that builds FaceStoreActivity_ViewBinding for a given activity,
 * finder and view source.
 */
package com.zz.microanswer.core.message.face.store;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FaceStoreActivity_ViewBinder implements ViewBinder<FaceStoreActivity> {
  @Override
  public Unbinder bind(Finder finder, FaceStoreActivity target, Object source) {
    return new FaceStoreActivity_ViewBinding<>(target, finder, source);
  }
}
