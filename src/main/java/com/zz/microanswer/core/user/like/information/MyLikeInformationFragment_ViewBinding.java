/*
 * Finds the fragment's DyRecyclerView by id and stores it in myLikeInformationList, failing at
 * bind time if the view is absent. unbind clears the field, and a second call throws.
 */
package com.zz.microanswer.core.user.like.information;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class MyLikeInformationFragment_ViewBinding<T extends MyLikeInformationFragment> implements Unbinder {
  protected T target;

  public MyLikeInformationFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.myLikeInformationList = finder.findRequiredViewAsType(source, R.id.my_like_information_list, "field 'myLikeInformationList'", DyRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myLikeInformationList = null;

    this.target = null;
  }
}
