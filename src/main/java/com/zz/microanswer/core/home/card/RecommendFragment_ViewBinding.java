/*
 * Attaches a RecommendFragment's two recycler views and its radio group from the source, and
 * routes taps on the back icon to target.back() through a debounced listener. The back view is
 * kept in view2131755181 so that unbind can remove its listener. unbind then clears the fields and
 * target, and it throws if it is called a second time.
 */
package com.zz.microanswer.core.home.card;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class RecommendFragment_ViewBinding<T extends RecommendFragment> implements Unbinder {
  protected T target;

  private View view2131755181;

  public RecommendFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.rvRecommend = finder.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rvRecommend'", DyRecyclerView.class);
    target.rvNew = finder.findRequiredViewAsType(source, R.id.rv_new, "field 'rvNew'", DyRecyclerView.class);
    target.rgRecommend = finder.findRequiredViewAsType(source, R.id.rg_recommend, "field 'rgRecommend'", RadioGroup.class);
    // If the back icon is missing, the lookup fails with "method 'back'" in the error, not a field
    // name.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view2131755181 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvRecommend = null;
    target.rvNew = null;
    target.rgRecommend = null;

    // The listener is detached first, because after this line the view reference is gone and could
    // no longer be reached.
    view2131755181.setOnClickListener(null);
    view2131755181 = null;

    this.target = null;
  }
}
