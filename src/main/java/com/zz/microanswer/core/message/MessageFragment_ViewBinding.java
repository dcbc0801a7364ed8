/*
 * Binds MessageFragment's views: the constructor finds the recycler view, title and unread-count
 * views by id and stores them in the fragment's fields. It also makes taps on the msg_group view
 * call the fragment's onClick, with DebouncingOnClickListener filtering repeated taps. unbind
 * clears those fields and the listener, and throws if it has already run.
 */
package com.zz.microanswer.core.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class MessageFragment_ViewBinding<T extends MessageFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View msgGroupView;

  public MessageFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.msgRecyclerView = finder.findRequiredViewAsType(source, R.id.msg_recycler_view, "field 'msgRecyclerView'", DyRecyclerView.class);
    target.msgTitle = finder.findRequiredViewAsType(source, R.id.msg_top_title, "field 'msgTitle'", TextView.class);
    target.unreadNum = finder.findRequiredViewAsType(source, R.id.msg_unread_num, "field 'unreadNum'", TextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.msg_group, "method 'onClick'");
    msgGroupView = view;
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
    // A second unbind call fails here, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.msgRecyclerView = null;
    target.msgTitle = null;
    target.unreadNum = null;

    msgGroupView.setOnClickListener(null);
    msgGroupView = null;

    this.target = null;
  }
}
