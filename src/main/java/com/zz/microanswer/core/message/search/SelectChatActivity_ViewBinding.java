/*
 * Binds SelectChatActivity's chat list into selectChatList and sends a debounced click on the back
 * button to the activity's onClick. That onClick takes no arguments, so the tapped view is not
 * passed on. unbind releases both once; calling it again throws.
 */
package com.zz.microanswer.core.message.search;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class SelectChatActivity_ViewBinding<T extends SelectChatActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  public SelectChatActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.selectChatList = finder.findRequiredViewAsType(source, R.id.select_chat_list, "field 'selectChatList'", DyRecyclerView.class);
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.selectChatList = null;

    // The listener is removed before the reference is dropped, so the back view no longer holds
    // the anonymous listener and, through it, the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
