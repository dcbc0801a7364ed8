/*
 * Wires ChooseTagActivity's title and tag list to their layout views and routes three clickable
 * views to its methods. Create-tag goes to createTag, confirm goes to onClick and the back icon
 * goes to onClickBack. unbind clears the fields, detaches all three listeners and then the target,
 * so a second call throws.
 */
package com.zz.microanswer.core.user.userInfo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class ChooseTagActivity_ViewBinding<T extends ChooseTagActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept in a field so that unbind can detach its listener.
   */
  private View view2131755225;

  private View view2131755192;

  private View view2131755181;

  public ChooseTagActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.title = finder.findRequiredViewAsType(source, R.id.tv_user_part_title, "field 'title'", TextView.class);
    target.chooseTag = finder.findRequiredViewAsType(source, R.id.recycler_choose_tag, "field 'chooseTag'", DyRecyclerView.class);
    // The quoted method name appears in the Finder's error if the view is missing from the layout.
    view2131755225 = finder.findRequiredView(source, R.id.ll_create_tag, "method 'createTag'");
    // Debouncing drops a click that follows another too closely, which keeps createTag from
    // opening two dialogs at once.
    view2131755225.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createTag();
      }
    });
    view2131755192 = finder.findRequiredView(source, R.id.tv_sure, "method 'onClick'");
    view2131755192.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view2131755181 = finder.findRequiredView(source, R.id.iv_back, "method 'onClickBack'");
    view2131755181.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.chooseTag = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    view2131755225.setOnClickListener(null);
    view2131755225 = null;
    view2131755192.setOnClickListener(null);
    view2131755192 = null;
    view2131755181.setOnClickListener(null);
    view2131755181 = null;

    this.target = null;
  }
}
