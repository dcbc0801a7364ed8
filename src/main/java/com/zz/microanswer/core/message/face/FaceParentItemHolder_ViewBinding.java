/*
 * Fills the view fields of a FaceParentItemHolder from the layout passed as source, and sets them
 * back to null on unbind. The constructor does every lookup at once. A missing id, or a view of
 * the wrong type, throws, and the string argument names the field in the error.
 */
package com.zz.microanswer.core.message.face;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class FaceParentItemHolder_ViewBinding<T extends FaceParentItemHolder> implements Unbinder {
  protected T target;

  public FaceParentItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.faceParentImg = finder.findRequiredViewAsType(source, R.id.face_parent_img, "field 'faceParentImg'", ImageView.class);
    // faceParentBackground is bound as a plain View, so no type is checked for it.
    target.faceParentBackground = finder.findRequiredView(source, R.id.face_parent_background, "field 'faceParentBackground'");
    target.faceParentProgressbar = finder.findRequiredViewAsType(source, R.id.face_parent_progressbar, "field 'faceParentProgressbar'", ProgressBar.class);
    target.faceParentDownloadText = finder.findRequiredViewAsType(source, R.id.face_parent_download_text, "field 'faceParentDownloadText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.faceParentImg = null;
    target.faceParentBackground = null;
    target.faceParentProgressbar = null;
    target.faceParentDownloadText = null;

    this.target = null;
  }
}
