/*
 * Looks up the cell's recommended label, praise count text and image by id in the source view and
 * stores them in the holder, then sets all three to null on unbind.
 */
package com.zz.microanswer.core.user.like.dynamic;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class MyLikeDynamicItemHolder_ViewBinding<T extends MyLikeDynamicItemHolder> implements Unbinder {
  protected T target;

  public MyLikeDynamicItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails at bind time, with the field name in its message, when the id is missing
    // or the view has another type.
    target.itemMyLikeDynamicRecommend = finder.findRequiredViewAsType(source, R.id.item_my_like_dynamic_recommend, "field 'itemMyLikeDynamicRecommend'", TextView.class);
    target.itemMyLikeDynamicCount = finder.findRequiredViewAsType(source, R.id.item_my_like_dynamic_count, "field 'itemMyLikeDynamicCount'", TextView.class);
    target.dynamicImg = finder.findRequiredViewAsType(source, R.id.item_my_like_dynamic_img, "field 'dynamicImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call clears the fields and then sets target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemMyLikeDynamicRecommend = null;
    target.itemMyLikeDynamicCount = null;
    target.dynamicImg = null;

    this.target = null;
  }
}
