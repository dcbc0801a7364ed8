/*
 * Binds MyThumbActivity to its layout: the constructor stores the list and the clear button in the
 * activity and sends clicks on the clear and back views to the activity's onClick(View). unbind
 * reverses this and throws on a second call.
 */
package com.zz.microanswer.core.user.mythumb;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class MyThumbActivity_ViewBinding<T extends MyThumbActivity> implements Unbinder {
  protected T target;

  private View tvMyThumbClearView;

  private View ivMyThumbBackView;

  public MyThumbActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.drvMyThumbList = finder.findRequiredViewAsType(source, R.id.drv_my_thumb_list, "field 'drvMyThumbList'", DyRecyclerView.class);
    view = finder.findRequiredView(source, R.id.tv_my_thumb_clear, "field 'tvMyThumbClear' and method 'onClick'");
    target.tvMyThumbClear = finder.castView(view, R.id.tv_my_thumb_clear, "field 'tvMyThumbClear'", TextView.class);
    tvMyThumbClearView = view;
    // The clear view is both a field and a click target, so one lookup serves both.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view has no activity field; ivMyThumbBackView is the only reference unbind has for
    // removing its listener.
    view = finder.findRequiredView(source, R.id.iv_my_thumb_back, "method 'onClick'");
    ivMyThumbBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the two fields, then removes both listeners, then clears target, which marks the binding
   * as spent.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.drvMyThumbList = null;
    target.tvMyThumbClear = null;

    tvMyThumbClearView.setOnClickListener(null);
    tvMyThumbClearView = null;
    ivMyThumbBackView.setOnClickListener(null);
    ivMyThumbBackView = null;

    this.target = null;
  }
}
