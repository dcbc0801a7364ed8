/*
 * Binds PhotoItemHolder for ButterKnife: it looks up four required views by id and stores them in
 * the holder's fields, while the holder attaches its own click listeners. unbind sets those fields
 * to null and clears the target, and throws if bindings were already cleared.
 */
package com.zz.microanswer.core.user.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class PhotoItemHolder_ViewBinding<T extends PhotoItemHolder> implements Unbinder {
  protected T target;

  public PhotoItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.photoItemImg = finder.findRequiredViewAsType(source, R.id.photo_item_img, "field 'photoItemImg'", ImageView.class);
    target.photoItemTitle = finder.findRequiredViewAsType(source, R.id.photo_item_title, "field 'photoItemTitle'", TextView.class);
    target.aduitBut = finder.findRequiredViewAsType(source, R.id.photo_item_audit, "field 'aduitBut'", ImageView.class);
    // Looked up as a plain View without a type cast, because only its visibility is changed.
    target.redPoint = finder.findRequiredView(source, R.id.photo_item_notify, "field 'redPoint'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.photoItemImg = null;
    target.photoItemTitle = null;
    target.aduitBut = null;
    target.redPoint = null;

    this.target = null;
  }
}
