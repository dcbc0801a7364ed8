/*
 * Connects DynamicListActivity to its layout. The message list and the clean text become fields;
 * debounced clicks on the clean text call clean(), and clicks on the title back button call
 * onClick(). The two clicked views are kept so unbind can remove their listeners as well as null
 * the fields.
 */
package com.zz.microanswer.core.discover.dynamic;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class DynamicListActivity_ViewBinding<T extends DynamicListActivity> implements Unbinder {
  protected T target;

  private View tvMessageCleanView;

  private View ivTitleBackView;

  public DynamicListActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.messageList = finder.findRequiredViewAsType(source, R.id.recycler_message_list, "field 'messageList'", DyRecyclerView.class);
    // One lookup serves both the field and the click handler. The description names both, for the
    // error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.tv_message_clean, "field 'messageClean' and method 'clean'");
    target.messageClean = finder.castView(view, R.id.tv_message_clean, "field 'messageClean'", TextView.class);
    tvMessageCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clean();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'onClick'");
    ivTitleBackView = view;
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
    // target is null after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.messageList = null;
    target.messageClean = null;

    tvMessageCleanView.setOnClickListener(null);
    tvMessageCleanView = null;
    ivTitleBackView.setOnClickListener(null);
    ivTitleBackView = null;

    this.target = null;
  }
}
