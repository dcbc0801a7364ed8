/*
 * Binds ModificationInfoActivity's title bar, title text, info title and divider line to their
 * layout views. It also routes the back icon's clicks to the activity's back method. unbind clears
 * those fields, detaches the click listener and drops the target, after which a second call
 * throws.
 */
package com.zz.microanswer.core.user.userInfo;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class ModificationInfoActivity_ViewBinding<T extends ModificationInfoActivity> implements Unbinder {
  protected T target;

  private View view2131755181;

  public ModificationInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.title = finder.findRequiredViewAsType(source, R.id.rl_user_part_title, "field 'title'", RelativeLayout.class);
    target.titleTv = finder.findRequiredViewAsType(source, R.id.tv_user_part_title, "field 'titleTv'", TextView.class);
    target.userTitle = finder.findRequiredViewAsType(source, R.id.tv_user_part_info_title, "field 'userTitle'", TextView.class);
    // The divider is looked up without a type, so it is bound as a plain View.
    target.line = finder.findRequiredView(source, R.id.view_user_part_line, "field 'line'");
    view2131755181 = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    // Debouncing drops a click that follows another too closely, so back runs once per tap burst.
    view2131755181.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.titleTv = null;
    target.userTitle = null;
    target.line = null;

    // The listener is removed so the view no longer holds the activity after unbinding.
    view2131755181.setOnClickListener(null);
    view2131755181 = null;

    this.target = null;
  }
}
