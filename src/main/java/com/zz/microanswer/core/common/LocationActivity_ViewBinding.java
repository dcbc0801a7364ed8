/*
 * Butter Knife binding for LocationActivity. The constructor assigns seven view fields by id and
 * gives tv_navigation and iv_back click listeners that both call target.onClick. unbind clears all
 * of this. Every lookup is required, so a missing id throws an error that carries the description
 * string.
 */
package com.zz.microanswer.core.common;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.amap.api.maps2d.MapView;
import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class LocationActivity_ViewBinding<T extends LocationActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the listener.
   */
  private View tvNavigationView;

  private View ivBackView;

  public LocationActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.map = finder.findRequiredViewAsType(source, R.id.map_location, "field 'map'", MapView.class);
    target.searchEdit = finder.findRequiredViewAsType(source, R.id.map_search_edit, "field 'searchEdit'", EditText.class);
    target.locationList = finder.findRequiredViewAsType(source, R.id.location_list, "field 'locationList'", DyRecyclerView.class);
    target.mapSearchBut = finder.findRequiredViewAsType(source, R.id.map_search_but, "field 'mapSearchBut'", RelativeLayout.class);
    target.location = finder.findRequiredViewAsType(source, R.id.tv_chat_location, "field 'location'", TextView.class);
    target.title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    // The same view becomes mSendBut and gets the click listener; castView checks that it is a
    // TextView.
    view = finder.findRequiredView(source, R.id.tv_navigation, "field 'mSendBut' and method 'onClick'");
    target.mSendBut = finder.castView(view, R.id.tv_navigation, "field 'mSendBut'", TextView.class);
    tvNavigationView = view;
    // The debouncing listener ignores more clicks until its re-enable post runs, so a quick double
    // tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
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
    // Bindings can be cleared once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.map = null;
    target.searchEdit = null;
    target.locationList = null;
    target.mapSearchBut = null;
    target.location = null;
    target.title = null;
    target.mSendBut = null;

    // Removing the listeners stops the views from keeping the target reachable.
    tvNavigationView.setOnClickListener(null);
    tvNavigationView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    this.target = null;
  }
}
