/*
 * Creates the view binding for a FaceDetailHeaderViewHolder, with the finder locating its views in
 * the given source object.
 */
package com.zz.microanswer.core.message.face.store.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FaceDetailHeaderViewHolder_ViewBinder implements ViewBinder<FaceDetailHeaderViewHolder> {
  @Override public Unbinder bind(Finder finder, FaceDetailHeaderViewHolder target, Object source) {
    return new FaceDetailHeaderViewHolder_ViewBinding<>(target, finder, source);
  }
}
