/*
 * ButterKnife binding for SingleDynamicActivity. The constructor fills fourteen view fields and
 * attaches debounced click listeners that call showPicture, chat, praise and onClick on the
 * activity. The four clickable views are kept in fields so unbind can detach their listeners.
 * unbind then nulls every field and the target, so it works only once.
 */
package com.zz.microanswer.core.discover.dynamic;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.ui.PhotoViewPager;

public class SingleDynamicActivity_ViewBinding<T extends SingleDynamicActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View view2131755402;

  private View view2131755411;

  private View view2131755408;

  private View view2131755260;

  public SingleDynamicActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.tvPraise = finder.findRequiredViewAsType(source, R.id.tv_single_dynamic_praise, "field 'tvPraise'", TextView.class);
    target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_single_dynamic_time, "field 'tvTime'", TextView.class);
    // A view with both a field and a click method is found once, cast for the field, and then
    // given the listener. If the view is not a PhotoViewPager, castView throws.
    View view = finder.findRequiredView(source, R.id.view_pager_single_dynamic, "field 'viewPager' and method 'showPicture'");
    target.viewPager = finder.castView(view, R.id.view_pager_single_dynamic, "field 'viewPager'", PhotoViewPager.class);
    view2131755402 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps do not
    // call showPicture repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPicture();
      }
    });
    target.delete = finder.findRequiredViewAsType(source, R.id.rl_dynamic_delete, "field 'delete'", RelativeLayout.class);
    target.praise = finder.findRequiredViewAsType(source, R.id.iv_dynamic_praise, "field 'praise'", ImageView.class);
    target.currentCount = finder.findRequiredViewAsType(source, R.id.tv_count_current, "field 'currentCount'", TextView.class);
    target.content = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'content'", TextView.class);
    view = finder.findRequiredView(source, R.id.ll_single_dynamic_chat_to, "field 'chatTo' and method 'chat'");
    target.chatTo = finder.castView(view, R.id.ll_single_dynamic_chat_to, "field 'chatTo'", RelativeLayout.class);
    view2131755411 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chat();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_single_dynamic_praise, "field 'praiseTo' and method 'praise'");
    target.praiseTo = finder.castView(view, R.id.ll_single_dynamic_praise, "field 'praiseTo'", RelativeLayout.class);
    view2131755408 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.praise();
      }
    });
    target.relativeTitle = finder.findRequiredViewAsType(source, R.id.rl_title, "field 'relativeTitle'", RelativeLayout.class);
    target.relativeBottom = finder.findRequiredViewAsType(source, R.id.rl_single_bottom, "field 'relativeBottom'", RelativeLayout.class);
    target.mReportBut = finder.findRequiredViewAsType(source, R.id.iv_dynamic_report, "field 'mReportBut'", ImageView.class);
    target.ivDoublePraise = finder.findRequiredViewAsType(source, R.id.iv_double_praise, "field 'ivDoublePraise'", ImageView.class);
    // The back button is bound only for its click method and gets no field on the activity.
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'onClick'");
    view2131755260 = view;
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
    // Calling unbind twice throws here, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.tvPraise = null;
    target.tvTime = null;
    target.viewPager = null;
    target.delete = null;
    target.praise = null;
    target.currentCount = null;
    target.content = null;
    target.chatTo = null;
    target.praiseTo = null;
    target.relativeTitle = null;
    target.relativeBottom = null;
    target.mReportBut = null;
    target.ivDoublePraise = null;

    // Clearing the listeners stops the views from keeping references to the activity after
    // unbinding.
    view2131755402.setOnClickListener(null);
    view2131755402 = null;
    view2131755411.setOnClickListener(null);
    view2131755411 = null;
    view2131755408.setOnClickListener(null);
    view2131755408 = null;
    view2131755260.setOnClickListener(null);
    view2131755260 = null;

    this.target = null;
  }
}
