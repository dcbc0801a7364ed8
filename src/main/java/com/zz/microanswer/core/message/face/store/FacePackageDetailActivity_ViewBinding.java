/*
 * Fills FacePackageDetailActivity's title, grid and ViewStub fields from the layout and fails when
 * any of them is absent. It routes taps on emoji_package_back to the activity's onClick through a
 * debouncing listener, and unbind undoes all of this and drops the target.
 */
package com.zz.microanswer.core.message.face.store;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class FacePackageDetailActivity_ViewBinding<T extends FacePackageDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener from the back button.
   */
  private View view2131755266;

  public FacePackageDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.emojiRecyclerView = finder.findRequiredViewAsType(source, R.id.emoji_recycler_view, "field 'emojiRecyclerView'", DyRecyclerView.class);
    target.vsShowGif = finder.findRequiredViewAsType(source, R.id.vs_show_gif, "field 'vsShowGif'", ViewStub.class);
    view = finder.findRequiredView(source, R.id.emoji_package_back, "method 'onClick'");
    view2131755266 = view;
    // ButterKnife's DebouncingOnClickListener ignores repeat taps in quick succession before
    // forwarding a tap to target.onClick.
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
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.emojiRecyclerView = null;
    target.vsShowGif = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the activity.
    view2131755266.setOnClickListener(null);
    view2131755266 = null;

    this.target = null;
  }
}
