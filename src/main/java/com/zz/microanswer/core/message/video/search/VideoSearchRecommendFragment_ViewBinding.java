/*
 * Connects the fragment's layout to its fields. The three containers are looked up by id, checked
 * against their expected types and assigned. The delete-history icon gets a debouncing listener
 * that forwards to onClick. unbind clears the fields and the listener and may run only once.
 */
package com.zz.microanswer.core.message.video.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import co.lujun.androidtagview.TagContainerLayout;

import com.zz.microanswer.R;

public class VideoSearchRecommendFragment_ViewBinding<T extends VideoSearchRecommendFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so the icon's listener can be removed in unbind.
   */
  private View ivDeleteHistoryView;

  public VideoSearchRecommendFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class.
    target.llContent = finder.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.rlSearchHistory = finder.findRequiredViewAsType(source, R.id.rl_search_history, "field 'rlSearchHistory'", RelativeLayout.class);
    target.tagLayout = finder.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", TagContainerLayout.class);
    view = finder.findRequiredView(source, R.id.iv_delete_history, "method 'onClick'");
    ivDeleteHistoryView = view;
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
    // target is set to null last, which marks the binding as released, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llContent = null;
    target.rlSearchHistory = null;
    target.tagLayout = null;

    ivDeleteHistoryView.setOnClickListener(null);
    ivDeleteHistoryView = null;

    this.target = null;
  }
}
