/*
 * Creates the view binding for a FaceDiscoverViewHolder, with the finder locating its views in the
 * given source object.
 */
package com.zz.microanswer.core.message.face.store.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FaceDiscoverViewHolder_ViewBinder implements ViewBinder<FaceDiscoverViewHolder> {
  @Override public Unbinder bind(Finder finder, FaceDiscoverViewHolder target, Object source) {
    return new FaceDiscoverViewHolder_ViewBinding<>(target, finder, source);
  }
}
