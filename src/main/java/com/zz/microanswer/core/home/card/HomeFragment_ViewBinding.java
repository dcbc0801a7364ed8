/*
 * Looks up four of HomeFragment's views by id in source and stores them on the fragment, and
 * unbind clears those fields and the target. No click listeners are set, so unbind has nothing
 * else to detach.
 */
package com.zz.microanswer.core.home.card;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T target;

  public HomeFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.flTitle = finder.findRequiredView(source, R.id.fl_title, "field 'flTitle'");
    target.ivPublish = finder.findRequiredViewAsType(source, R.id.iv_publish, "field 'ivPublish'", ImageView.class);
    target.rvHome = finder.findRequiredViewAsType(source, R.id.rv_home, "field 'rvHome'", DyRecyclerView.class);
    target.homeLine = finder.findRequiredView(source, R.id.home_line, "field 'homeLine'");

  }

  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flTitle = null;
    target.ivPublish = null;
    target.rvHome = null;
    target.homeLine = null;

    this.target = null;
  }
}
