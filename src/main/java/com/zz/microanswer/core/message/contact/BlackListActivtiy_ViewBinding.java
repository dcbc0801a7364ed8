/*
 * Binds BlackListActivtiy's views for ButterKnife. It looks up the black list recycler and the
 * back button, forwards back-button clicks to the activity's onClick, and undoes all of it in
 * unbind.
 */
package com.zz.microanswer.core.message.contact;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class BlackListActivtiy_ViewBinding<T extends BlackListActivtiy> implements Unbinder {
  protected T target;

  private View blackListBackView;

  public BlackListActivtiy_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.rvBlackList = finder.findRequiredViewAsType(source, R.id.rv_black_list, "field 'rvBlackList'", DyRecyclerView.class);
    view = finder.findRequiredView(source, R.id.black_list_back, "method 'onClick'");
    blackListBackView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so one tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvBlackList = null;

    blackListBackView.setOnClickListener(null);
    blackListBackView = null;

    this.target = null;
  }
}
