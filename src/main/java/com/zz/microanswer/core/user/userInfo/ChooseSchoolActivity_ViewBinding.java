/*
 * Wires ChooseSchoolActivity's list and search field to their layout views and routes the cancel
 * view's clicks to the activity's onClick. unbind nulls the fields, detaches the click listener
 * and clears the target, after which a second unbind throws.
 */
package com.zz.microanswer.core.user.userInfo;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class ChooseSchoolActivity_ViewBinding<T extends ChooseSchoolActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the listener it set.
   */
  private View view2131755215;

  public ChooseSchoolActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.chooseSchool = finder.findRequiredViewAsType(source, R.id.recycler_choose_school, "field 'chooseSchool'", DyRecyclerView.class);
    target.editText = finder.findRequiredViewAsType(source, R.id.et_choose_school, "field 'editText'", EditText.class);
    view2131755215 = finder.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    // The debouncing listener ignores a click that follows another one too closely, so cancel
    // cannot run back() twice in a row.
    view2131755215.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chooseSchool = null;
    target.editText = null;

    view2131755215.setOnClickListener(null);
    view2131755215 = null;

    this.target = null;
  }
}
