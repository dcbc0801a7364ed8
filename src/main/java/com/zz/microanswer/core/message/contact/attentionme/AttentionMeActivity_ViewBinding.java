/*
 * Wires AttentionMeActivity to its layout. The list and the title are looked up as required views
 * and stored in the activity, and the back view's debounced click calls onClick. unbind clears the
 * fields, detaches the listener, and throws if the bindings were already cleared.
 */
package com.zz.microanswer.core.message.contact.attentionme;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class AttentionMeActivity_ViewBinding<T extends AttentionMeActivity> implements Unbinder {
  protected T target;

  /**
   * Held so that unbind can detach the back view's listener.
   */
  private View view2131755181;

  public AttentionMeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.attentionMeList = finder.findRequiredViewAsType(source, R.id.attention_me_list, "field 'attentionMeList'", DyRecyclerView.class);
    // The title must carry the id tv_apply_friend_title, because onResult writes the follower
    // count into it and the load-more task is posted on it.
    target.title = finder.findRequiredViewAsType(source, R.id.tv_apply_friend_title, "field 'title'", TextView.class);
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131755181 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.attentionMeList = null;
    target.title = null;

    view2131755181.setOnClickListener(null);
    view2131755181 = null;

    this.target = null;
  }
}
