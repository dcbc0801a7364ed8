/*
 * Binds VideoListActivity's pager, tab layout, progress bar and no-network stub, and sends clicks
 * on the back, search and history views to one onClick(View). Because all three share that method,
 * the activity must tell them apart by the view passed in. unbind clears the four fields and the
 * three listeners once; calling it twice throws.
 */
package com.zz.microanswer.core.message.video.home;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.kekstudio.dachshundtablayout.DachshundTabLayout;
import com.zz.microanswer.R;

public class VideoListActivity_ViewBinding<T extends VideoListActivity> implements Unbinder {
  protected T target;

  private View ivBackView;

  private View tvSearchView;

  private View ivVideoHistoryView;

  public VideoListActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each required lookup throws at bind time if its id is missing, so all seven ids must be
    // present in the activity's layout.
    target.vpVideo = finder.findRequiredViewAsType(source, R.id.vp_video, "field 'vpVideo'", ViewPager.class);
    target.tlVideo = finder.findRequiredViewAsType(source, R.id.tl_video, "field 'tlVideo'", DachshundTabLayout.class);
    target.pbLoading = finder.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    // vsNoNet holds the ViewStub itself, as found in the layout at bind time.
    target.vsNoNet = finder.findRequiredViewAsType(source, R.id.vs_no_net, "field 'vsNoNet'", ViewStub.class);
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_video_history, "method 'onClick'");
    ivVideoHistoryView = view;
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

    target.vpVideo = null;
    target.tlVideo = null;
    target.pbLoading = null;
    target.vsNoNet = null;

    // Each listener is removed before its view is dropped, so none of the three views keeps the
    // captured activity alive after unbind.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    ivVideoHistoryView.setOnClickListener(null);
    ivVideoHistoryView = null;

    this.target = null;
  }
}
