/*
 * Looks up the selection mark, the face image and the background of a collected-face cell in
 * source, and stores them in the holder. unbind sets all three back to null, and a missing or
 * wrongly typed view throws at construction.
 */
package com.zz.microanswer.core.message.face;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import pl.droidsonroids.gif.GifImageView;

public class MyCollectFaceItemHolder_ViewBinding<T extends MyCollectFaceItemHolder> implements Unbinder {
  protected T target;

  public MyCollectFaceItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mSelectBut = finder.findRequiredViewAsType(source, R.id.collect_face_select, "field 'mSelectBut'", ImageView.class);
    target.normalFace = finder.findRequiredViewAsType(source, R.id.collect_face_img, "field 'normalFace'", GifImageView.class);
    // mBg is kept as a plain View, so no type check is made for it.
    target.mBg = finder.findRequiredView(source, R.id.collect_face_bg, "field 'mBg'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSelectBut = null;
    target.normalFace = null;
    target.mBg = null;

    this.target = null;
  }
}
