/*
 * Connects ChooseLocationActivity's annotated fields and click handlers to views in its layout,
 * and undoes that on unbind. The constructor finds each required view by id and stores it on the
 * target. It wraps the new-location row and the cancel view in DebouncingOnClickListener, calling
 * createLocation and chooseNull. The row is both a field and a click source, so the same View is
 * cast for the field and kept for its listener. unbind clears the target's fields, detaches both
 * listeners and drops the target. Because target is then null, a second call throws
 * IllegalStateException.
 */
package com.zz.microanswer.core.discover.publish;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class ChooseLocationActivity_ViewBinding<T extends ChooseLocationActivity> implements Unbinder {
  protected T target;

  /**
   * Views that carry click listeners, kept so unbind can remove those listeners.
   */
  private View relativeLayoutNewLocationView;

  private View cancelView;

  public ChooseLocationActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.chooseLocation = finder.findRequiredViewAsType(source, R.id.recycler_choose_location, "field 'chooseLocation'", DyRecyclerView.class);
    target.search = finder.findRequiredViewAsType(source, R.id.tv_search, "field 'search'", EditText.class);
    target.createLocation = finder.findRequiredViewAsType(source, R.id.tv_create_new_location, "field 'createLocation'", TextView.class);
    view = finder.findRequiredView(source, R.id.rl_new_location, "field 'relativeLayoutNewLocation' and method 'createLocation'");
    target.relativeLayoutNewLocation = finder.castView(view, R.id.rl_new_location, "field 'relativeLayoutNewLocation'", RelativeLayout.class);
    relativeLayoutNewLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createLocation();
      }
    });
    target.tvLocation = finder.findRequiredViewAsType(source, R.id.tv_create_location, "field 'tvLocation'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'chooseNull'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseNull();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chooseLocation = null;
    target.search = null;
    target.createLocation = null;
    target.relativeLayoutNewLocation = null;
    target.tvLocation = null;

    relativeLayoutNewLocationView.setOnClickListener(null);
    relativeLayoutNewLocationView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
