/*
 * Looks up the history screen's edit button, list, view stub and back button by id in the given
 * source and assigns them to the target activity. The edit and back buttons both forward clicks to
 * the target's single onClick through a debouncing listener, so that method must tell them apart
 * by the view passed in. unbind must run at most once: it nulls the activity's fields, detaches
 * both listeners and drops the target, and a second call throws.
 */
package com.zz.microanswer.core.message.video.history;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class VideoHistoryActivity_ViewBinding<T extends VideoHistoryActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the edit button's click listener; view2131755296 plays the same
   * part for the back button.
   */
  private View view2131755297;

  private View view2131755296;

  public VideoHistoryActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws at bind time if the layout lacks this id, rather than leaving a null
    // field for later.
    view = finder.findRequiredView(source, R.id.tv_video_history_edit_but, "field 'tvVideoHistoryEditBut' and method 'onClick'");
    target.tvVideoHistoryEditBut = finder.castView(view, R.id.tv_video_history_edit_but, "field 'tvVideoHistoryEditBut'", TextView.class);
    view2131755297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvVideoHistoryList = finder.findRequiredViewAsType(source, R.id.rv_video_history_list, "field 'rvVideoHistoryList'", DyRecyclerView.class);
    target.vsHistoryDeleteLayout = finder.findRequiredViewAsType(source, R.id.view_stub_video_history_delete_layout, "field 'vsHistoryDeleteLayout'", ViewStub.class);
    view = finder.findRequiredView(source, R.id.iv_video_history_back, "method 'onClick'");
    view2131755296 = view;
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

    target.tvVideoHistoryEditBut = null;
    target.rvVideoHistoryList = null;
    target.vsHistoryDeleteLayout = null;

    view2131755297.setOnClickListener(null);
    view2131755297 = null;
    view2131755296.setOnClickListener(null);
    view2131755296 = null;

    this.target = null;
  }
}
