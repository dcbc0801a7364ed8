/*
 * Binds PersonDynamicView's image RecyclerView and title TextView from source into its fields. No
 * click listeners are attached, so unbind only nulls the two fields and the target.
 */
package com.zz.microanswer.core.user.view;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class PersonDynamicView_ViewBinding<T extends PersonDynamicView> implements Unbinder {
  protected T target;

  public PersonDynamicView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.imgs = finder.findRequiredViewAsType(source, R.id.recycler_dynamic_img, "field 'imgs'", RecyclerView.class);
    target.titleTv = finder.findRequiredViewAsType(source, R.id.tv_dynamic_title, "field 'titleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so calling it again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgs = null;
    target.titleTv = null;

    this.target = null;
  }
}
