/*
 * Sets the fragment's myLikeDynamicLis from the source view by id, and clears it on unbind.
 * Binding fails at once if the id is absent or the view is not a DyRecyclerView.
 */
package com.zz.microanswer.core.user.like.dynamic;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class MyLikeDynamicFragment_ViewBinding<T extends MyLikeDynamicFragment> implements Unbinder {
  protected T target;

  public MyLikeDynamicFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.myLikeDynamicLis = finder.findRequiredViewAsType(source, R.id.my_like_dynamic_lis, "field 'myLikeDynamicLis'", DyRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myLikeDynamicLis = null;

    this.target = null;
  }
}
