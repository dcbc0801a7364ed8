/*
 * Connects CommentMsgActivity to its layout. The constructor fills commentMsgList and sends clicks
 * on the back and clear views to target.onClick with the clicked view; unbind undoes each step.
 * The two view fields hold the clickable views only so that unbind can detach their listeners.
 * After unbind the target is null, and a repeat call throws.
 */
package com.zz.microanswer.core.home.comment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class CommentMsgActivity_ViewBinding<T extends CommentMsgActivity> implements Unbinder {
  protected T target;

  private View commentMsgBackView;

  private View commentMsgClearView;

  public CommentMsgActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.commentMsgList = finder.findRequiredViewAsType(source, R.id.comment_msg_list, "field 'commentMsgList'", DyRecyclerView.class);
    view = finder.findRequiredView(source, R.id.comment_msg_back, "method 'onClick'");
    commentMsgBackView = view;
    // DebouncingOnClickListener drops clicks that come before it re-enables itself on the main
    // thread, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick gets the tapped view, which is the only way it can tell back from clear.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.comment_msg_clear, "method 'onClick'");
    commentMsgClearView = view;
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

    target.commentMsgList = null;

    commentMsgBackView.setOnClickListener(null);
    commentMsgBackView = null;
    commentMsgClearView.setOnClickListener(null);
    commentMsgClearView = null;

    this.target = null;
  }
}
