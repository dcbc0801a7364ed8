/*
 * Binds a RecommendCommentActivity's view fields and click handlers from a source view tree
 * through ButterKnife's Finder, and undoes that binding. The constructor looks up five required
 * views and assigns them straight into the target's fields. It then wires both the close icon and
 * a separate click area to target.close(). Those two clickable views are kept in private fields so
 * unbind can detach their listeners later. unbind works once: a second call finds target null and
 * throws.
 */
package com.zz.microanswer.core.home.card;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.ui.ZKeyboardView;

public class RecommendCommentActivity_ViewBinding<T extends RecommendCommentActivity> implements Unbinder {
  protected T target;

  private View view2131755662;

  private View view2131755284;

  public RecommendCommentActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Required lookups fail if the id is not in source; the string names the field or method in
    // that error.
    target.rootView = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rlContent = finder.findRequiredView(source, R.id.rl_content, "field 'rlContent'");
    target.tvCommentCount = finder.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    target.rvComment = finder.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", DyRecyclerView.class);
    target.keyboardView = finder.findRequiredViewAsType(source, R.id.keyboardView, "field 'keyboardView'", ZKeyboardView.class);
    view = finder.findRequiredView(source, R.id.iv_close, "method 'close'");
    view2131755662 = view;
    // DebouncingOnClickListener drops a tap that follows another within the same frame, so a
    // double tap does not call close twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    // A second view routes to the same close method, so the activity has two separate ways to be
    // dismissed.
    view = finder.findRequiredView(source, R.id.view_click, "method 'close'");
    view2131755284 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootView = null;
    target.rlContent = null;
    target.tvCommentCount = null;
    target.rvComment = null;
    target.keyboardView = null;

    // Listeners are removed before the references are dropped, so neither view keeps an anonymous
    // listener that still captures target.
    view2131755662.setOnClickListener(null);
    view2131755662 = null;
    view2131755284.setOnClickListener(null);
    view2131755284 = null;

    this.target = null;
  }
}
