/*
 * Looks up the photo, check icon and name views of a filter item by id and assigns them to the
 * holder's fields, failing if a view is missing or has another type. unbind clears those fields
 * again.
 */
package com.zz.microanswer.core.discover.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class ChooseFilterAdapter$ChooseFilterViewHolder_ViewBinding<T extends ChooseFilterAdapter.ChooseFilterViewHolder> implements Unbinder {
  protected T target;

  public ChooseFilterAdapter$ChooseFilterViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.photo = finder.findRequiredViewAsType(source, R.id.iv_filter_photo, "field 'photo'", ImageView.class);
    target.choose = finder.findRequiredViewAsType(source, R.id.iv_filter_choose, "field 'choose'", ImageView.class);
    target.filterName = finder.findRequiredViewAsType(source, R.id.tv_filter_name, "field 'filterName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding works once: the first call drops the target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.photo = null;
    target.choose = null;
    target.filterName = null;

    this.target = null;
  }
}
