/*
 * Fills the dialog's bound view fields from the inflated layout and routes clicks on the read
 * image to click(); unbind() reverses both. Each lookup requires the view to exist with the
 * expected type, so a layout missing any of these ids fails at bind time.
 */
package com.zz.microanswer.core.home.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class RecommendGuideDialog_ViewBinding<T extends RecommendGuideDialog> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.ivRead so unbind() can still detach the listener after the target's
   * fields are nulled.
   */
  private View ivReadView;

  public RecommendGuideDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.rootView = finder.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", ViewGroup.class);
    target.ivArrows = finder.findRequiredViewAsType(source, R.id.iv_arrows, "field 'ivArrows'", ImageView.class);
    target.ivTips = finder.findRequiredViewAsType(source, R.id.iv_tips, "field 'ivTips'", ImageView.class);
    View view = finder.findRequiredView(source, R.id.iv_read, "field 'ivRead' and method 'click'");
    target.ivRead = finder.castView(view, R.id.iv_read, "field 'ivRead'", ImageView.class);
    ivReadView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on a later
    // main-thread pass. Without it, a fast double tap could switch stage and then dismiss at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
    target.ivHand = finder.findRequiredViewAsType(source, R.id.iv_hand, "field 'ivHand'", ImageView.class);
    target.ivCircle = finder.findRequiredViewAsType(source, R.id.iv_circle, "field 'ivCircle'", ImageView.class);
    target.ivCircleBig = finder.findRequiredViewAsType(source, R.id.iv_circle_big, "field 'ivCircleBig'", ImageView.class);
    target.ivPraise = finder.findRequiredViewAsType(source, R.id.iv_praise, "field 'ivPraise'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootView = null;
    target.ivArrows = null;
    target.ivTips = null;
    target.ivRead = null;
    target.ivHand = null;
    target.ivCircle = null;
    target.ivCircleBig = null;
    target.ivPraise = null;

    ivReadView.setOnClickListener(null);
    ivReadView = null;

    this.target = null;
  }
}
