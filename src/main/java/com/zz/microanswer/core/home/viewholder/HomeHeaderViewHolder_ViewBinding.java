/*
 * Connects a HomeHeaderViewHolder to its layout: the constructor fills the holder's view fields
 * from source and routes fl_refresh clicks to the holder's onClick, and unbind clears both. Only
 * fl_refresh gets a listener here; the holder wires its tiles itself. unbind may run only once.
 */
package com.zz.microanswer.core.home.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.core.home.ui.MyShimmerFrameLayout;

public class HomeHeaderViewHolder_ViewBinding<T extends HomeHeaderViewHolder> implements Unbinder {
  protected T target;

  /**
   * The fl_refresh view; the holder has no field for it, so unbind uses this one to clear the
   * listener.
   */
  private View view2131756341;

  public HomeHeaderViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.flDynamic = finder.findRequiredViewAsType(source, R.id.fl_dynamic, "field 'flDynamic'", FrameLayout.class);
    target.flMeet = finder.findRequiredViewAsType(source, R.id.fl_meet, "field 'flMeet'", FrameLayout.class);
    target.flGroup = finder.findRequiredViewAsType(source, R.id.fl_group, "field 'flGroup'", MyShimmerFrameLayout.class);
    target.flGame = finder.findRequiredViewAsType(source, R.id.fl_game, "field 'flGame'", MyShimmerFrameLayout.class);
    target.ivGameIcon = finder.findRequiredViewAsType(source, R.id.iv_game_icon, "field 'ivGameIcon'", ImageView.class);
    target.tvGame = finder.findRequiredViewAsType(source, R.id.tv_game, "field 'tvGame'", TextView.class);
    // Fetched without a cast because the holder field is a plain View.
    target.redNotify = finder.findRequiredView(source, R.id.dynamic_red_notify, "field 'redNotify'");
    target.ivRefresh = finder.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    // Fails if fl_refresh is missing. The clicked view is passed on because the holder's onClick
    // switches on its ID.
    view = finder.findRequiredView(source, R.id.fl_refresh, "method 'onClick'");
    view2131756341 = view;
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
    // A null target means unbind already ran; calling it again is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flDynamic = null;
    target.flMeet = null;
    target.flGroup = null;
    target.flGame = null;
    target.ivGameIcon = null;
    target.tvGame = null;
    target.redNotify = null;
    target.ivRefresh = null;

    view2131756341.setOnClickListener(null);
    view2131756341 = null;

    this.target = null;
  }
}
