/*
 * Fills BgmViewHolder's annotated view fields from the item view and hooks iv_cover and iv_use_bgm
 * to its onClick(). The constructor looks up each view by id and fails with the given description
 * if one is missing. It keeps the two clickable views so unbind() can detach their listeners.
 * unbind() clears the fields and listeners, and it may run only once.
 */
package com.zz.microanswer.core.discover.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class BgmViewHolder_ViewBinding<T extends BgmViewHolder> implements Unbinder {
  protected T target;

  private View ivCoverView;

  private View ivUseBgmView;

  public BgmViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // iv_cover is both a bound field and a click source, so one lookup serves the field and the
    // listener.
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'ivCover' and method 'onClick'");
    target.ivCover = finder.castView(view, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    ivCoverView = view;
    // ButterKnife's debouncing listener drops clicks that come too close together before
    // forwarding to onClick().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivBgmState = finder.findRequiredViewAsType(source, R.id.iv_bgm_state, "field 'ivBgmState'", ImageView.class);
    target.ivBgmLoading = finder.findRequiredViewAsType(source, R.id.iv_bgm_loading, "field 'ivBgmLoading'", ImageView.class);
    target.tvBgmName = finder.findRequiredViewAsType(source, R.id.tv_bgm_name, "field 'tvBgmName'", TextView.class);
    target.tvBgmAuthor = finder.findRequiredViewAsType(source, R.id.tv_bgm_author, "field 'tvBgmAuthor'", TextView.class);
    target.tvBgmDuration = finder.findRequiredViewAsType(source, R.id.tv_bgm_duration, "field 'tvBgmDuration'", TextView.class);
    // iv_use_bgm has no field; only its listener is set, so the view is held only in ivUseBgmView.
    view = finder.findRequiredView(source, R.id.iv_use_bgm, "method 'onClick'");
    ivUseBgmView = view;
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
    // A second unbind() finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivCover = null;
    target.ivBgmState = null;
    target.ivBgmLoading = null;
    target.tvBgmName = null;
    target.tvBgmAuthor = null;
    target.tvBgmDuration = null;

    ivCoverView.setOnClickListener(null);
    ivCoverView = null;
    ivUseBgmView.setOnClickListener(null);
    ivUseBgmView = null;

    this.target = null;
  }
}
