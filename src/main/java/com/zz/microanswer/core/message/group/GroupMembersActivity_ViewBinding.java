/*
 * Connects GroupMembersActivity's title and member list fields to its layout and routes the back
 * button's debounced clicks to target.onClick. unbind nulls those fields, detaches the listener
 * and clears target, so a second unbind throws.
 */
package com.zz.microanswer.core.message.group;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class GroupMembersActivity_ViewBinding<T extends GroupMembersActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  public GroupMembersActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.membersRecyclerView = finder.findRequiredViewAsType(source, R.id.members_recycler_view, "field 'membersRecyclerView'", DyRecyclerView.class);
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.membersRecyclerView = null;

    // The listener captures target, so detaching it keeps the back view from holding the activity
    // after unbind.
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
