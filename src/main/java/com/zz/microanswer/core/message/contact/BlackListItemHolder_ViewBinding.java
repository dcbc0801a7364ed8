/*
 * Fills BlackListItemHolder's image, name and time fields by id, and clears them again on unbind.
 * findRequiredViewAsType throws when a view is missing or has another type. unbind nulls the
 * fields and then target, so a second unbind throws IllegalStateException.
 */
package com.zz.microanswer.core.message.contact;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class BlackListItemHolder_ViewBinding<T extends BlackListItemHolder> implements Unbinder {
  protected T target;

  public BlackListItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.itemBlackListImg = finder.findRequiredViewAsType(source, R.id.item_black_list_img, "field 'itemBlackListImg'", ImageView.class);
    target.itemBlackListName = finder.findRequiredViewAsType(source, R.id.item_black_list_name, "field 'itemBlackListName'", TextView.class);
    target.itemBlackListTime = finder.findRequiredViewAsType(source, R.id.item_black_list_time, "field 'itemBlackListTime'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemBlackListImg = null;
    target.itemBlackListName = null;
    target.itemBlackListTime = null;

    this.target = null;
  }
}
