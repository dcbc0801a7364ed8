/*
 * Wires FaceStoreActivity's views: it fills the three bound fields and routes clicks on the back
 * and edit views to the activity's click method. unbind reverses all of this once, nulling the
 * fields and detaching both listeners, and a second call throws.
 */
package com.zz.microanswer.core.message.face.store;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class FaceStoreActivity_ViewBinding<T extends FaceStoreActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listener set on this view.
   */
  private View faceStoreBackView;

  private View faceEditView;

  public FaceStoreActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each required lookup fails when the view is missing from the layout, so the activity's
    // fields are never left null after binding.
    target.faceTabsRg = finder.findRequiredViewAsType(source, R.id.face_tabs_rg, "field 'faceTabsRg'", RadioGroup.class);
    target.faceViewPager = finder.findRequiredViewAsType(source, R.id.face_view_pager, "field 'faceViewPager'", ViewPager.class);
    target.bnAddFace = finder.findRequiredViewAsType(source, R.id.bn_add_face, "field 'bnAddFace'", TextView.class);
    view = finder.findRequiredView(source, R.id.face_store_back, "method 'click'");
    faceStoreBackView = view;
    // DebouncingOnClickListener drops rapid repeat taps, then forwards the view so click can
    // switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.face_edit, "method 'click'");
    faceEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.faceTabsRg = null;
    target.faceViewPager = null;
    target.bnAddFace = null;

    // Listeners are detached before the references are dropped so the views no longer call into
    // the released activity.
    faceStoreBackView.setOnClickListener(null);
    faceStoreBackView = null;
    faceEditView.setOnClickListener(null);
    faceEditView = null;

    this.target = null;
  }
}
