/*
 * Lets ButterKnife create a FaceStoreViewHolder_ViewBinding for a holder and returns it as the
 * Unbinder that later clears the holder's views.
 */
package com.zz.microanswer.core.message.face.store.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FaceStoreViewHolder_ViewBinder implements ViewBinder<FaceStoreViewHolder> {
  @Override public Unbinder bind(Finder finder, FaceStoreViewHolder target, Object source) {
    return new FaceStoreViewHolder_ViewBinding<>(target, finder, source);
  }
}
