/*
 * Binds GroupThemeDetailActivity's title, grid and add-button views by id and wires the back
 * button to the activity's onClick. unbind releases all of them. It must be called at most once,
 * because a second call finds target cleared and throws.
 */
package com.zz.microanswer.core.message.group;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class GroupThemeDetailActivity_ViewBinding<T extends GroupThemeDetailActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  public GroupThemeDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description when the layout lacks the id
    // or the view has another type.
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", DyRecyclerView.class);
    target.bnAddFace = finder.findRequiredViewAsType(source, R.id.bn_add_face, "field 'bnAddFace'", TextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    // The debouncing listener drops rapid repeated clicks before forwarding to the activity's
    // onClick.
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
    target.recyclerView = null;
    target.bnAddFace = null;

    // Detaches the listener so the old view no longer calls back into the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;


    this.target = null;
  }
}
