/*
 * Puts the view with id R.id.view_pager into RecommendActivity's viewPager field and clears that
 * field on unbind. It can be unbound only once: a second unbind finds target null and throws.
 */
package com.zz.microanswer.core.home.card;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.ui.NotScrollViewPager;

public class RecommendActivity_ViewBinding<T extends RecommendActivity> implements Unbinder {
  protected T target;

  public RecommendActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks view_pager or if that view is not a
    // NotScrollViewPager.
    target.viewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NotScrollViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;

    this.target = null;
  }
}
