/*
 * Binds FaceDetailActivity's zoomable PhotoView preview and its add-face button. Clicks on the add
 * button and on the back view both go to the activity's one onClick, through debouncing listeners.
 * The two clickable views are kept here so that unbind can detach their listeners after clearing
 * the activity's fields.
 */
package com.zz.microanswer.core.message.face.store;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import uk.co.senab.photoview.PhotoView;

public class FaceDetailActivity_ViewBinding<T extends FaceDetailActivity> implements Unbinder {
  protected T target;

  private View bnAddFaceView;

  private View faceBackView;

  public FaceDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.ivSimple = finder.findRequiredViewAsType(source, R.id.iv_simple, "field 'ivSimple'", PhotoView.class);
    view = finder.findRequiredView(source, R.id.bn_add_face, "field 'bnAddFace' and method 'onClick'");
    // castView checks that the view found above is a TextView before it is stored. A wrong type
    // throws with the field name.
    target.bnAddFace = finder.castView(view, R.id.bn_add_face, "field 'bnAddFace'", TextView.class);
    bnAddFaceView = view;
    // The debouncing listener drops quick repeat taps, so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view is bound only for its click, and faceBackView is its only reference.
    view = finder.findRequiredView(source, R.id.face_back, "method 'onClick'");
    faceBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSimple = null;
    target.bnAddFace = null;

    // Removing the listeners drops their references to the activity through target.
    bnAddFaceView.setOnClickListener(null);
    bnAddFaceView = null;
    faceBackView.setOnClickListener(null);
    faceBackView = null;

    this.target = null;
  }
}
