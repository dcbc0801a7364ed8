/*
 * Looks up each view TopicDetailActivity needs from the source through the Finder, stores it in
 * the activity's fields, and wires the floating and back buttons to the activity's onClick. unbind
 * reverses this: it nulls the fields, detaches both click listeners and drops the target. A second
 * call to unbind throws IllegalStateException.
 */
package com.zz.microanswer.core.discover.topic;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class TopicDetailActivity_ViewBinding<T extends TopicDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the floating button's click listener.
   */
  private View view2131755017;

  /**
   * Kept so unbind can remove the back button's click listener.
   */
  private View view2131755181;

  public TopicDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvShareCount = finder.findRequiredViewAsType(source, R.id.tv_share_count, "field 'tvShareCount'", TextView.class);
    target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDesc = finder.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.indicator = finder.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", RadioGroup.class);
    target.topicViewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'topicViewPager'", ViewPager.class);
    // The floating button is looked up once and used for both the field and the click binding. A
    // required lookup throws when the view is absent.
    view = finder.findRequiredView(source, R.id.floating_button, "field 'floatingButton' and method 'onClick'");
    target.floatingButton = finder.castView(view, R.id.floating_button, "field 'floatingButton'", TextView.class);
    view2131755017 = view;
    // The listener forwards the click to the activity's onClick, which tells the buttons apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llPublish = finder.findRequiredView(source, R.id.ll_publish, "field 'llPublish'");
    // The back button has no field; it is looked up only to attach the click listener.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view2131755181 = view;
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
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvShareCount = null;
    target.tvTime = null;
    target.tvDesc = null;
    target.indicator = null;
    target.topicViewPager = null;
    target.floatingButton = null;
    target.llPublish = null;

    view2131755017.setOnClickListener(null);
    view2131755017 = null;
    view2131755181.setOnClickListener(null);
    view2131755181 = null;

    this.target = null;
  }
}
