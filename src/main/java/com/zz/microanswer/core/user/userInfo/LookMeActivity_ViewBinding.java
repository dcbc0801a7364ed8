/*
 * Binds LookMeActivity: stores the title and list views in the activity and sends back-button
 * clicks to its onClick. unbind undoes all of this and throws if it is called again.
 */
package com.zz.microanswer.core.user.userInfo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class LookMeActivity_ViewBinding<T extends LookMeActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  public LookMeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.title = finder.findRequiredViewAsType(source, R.id.who_look_at_me_title, "field 'title'", TextView.class);
    target.lookMe = finder.findRequiredViewAsType(source, R.id.recycler_look_me, "field 'lookMe'", DyRecyclerView.class);
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the no-argument onClick, so the activity cannot tell which view was clicked; this
        // binding attaches it to the back view only.
        target.onClick();
      }
    });
  }

  /**
   * target serves as the bound flag: it is nulled last, and a null target means unbind already
   * ran.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.lookMe = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
