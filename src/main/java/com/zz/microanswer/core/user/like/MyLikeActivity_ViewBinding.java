/*
 * Connects MyLikeActivity's view fields and clicks to its layout. The constructor finds each
 * required view by id through the Finder, casts where a typed field is needed, and routes four
 * views' clicks to target.onClick through debouncing listeners. The binding keeps its own
 * references to the clickable views, so unbind can detach their listeners after clearing the
 * target's fields. unbind works once; a second call throws.
 */
package com.zz.microanswer.core.user.like;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class MyLikeActivity_ViewBinding<T extends MyLikeActivity> implements Unbinder {
  protected T target;

  private View myLikeDynamicView;

  private View myLikeInformationView;

  private View myLikeBackView;

  private View myLikeWhatView;

  public MyLikeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description names the field and method that depend on this id. Finder puts it in the
    // exception raised when the view is missing or of the wrong type.
    view = finder.findRequiredView(source, R.id.my_like_dynamic, "field 'myLikeDynamic' and method 'onClick'");
    target.myLikeDynamic = finder.castView(view, R.id.my_like_dynamic, "field 'myLikeDynamic'", TextView.class);
    myLikeDynamicView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The slide view is bound as a plain View, with no cast and no click listener.
    target.myLikeSlideView = finder.findRequiredView(source, R.id.my_like_slide_view, "field 'myLikeSlideView'");
    view = finder.findRequiredView(source, R.id.my_like_information, "field 'myLikeInformation' and method 'onClick'");
    target.myLikeInformation = finder.castView(view, R.id.my_like_information, "field 'myLikeInformation'", TextView.class);
    myLikeInformationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.myLikeViewPager = finder.findRequiredViewAsType(source, R.id.my_like_view_pager, "field 'myLikeViewPager'", ViewPager.class);
    // The back and what views get only a listener. The target has no field for them, so only this
    // binding holds their references.
    view = finder.findRequiredView(source, R.id.my_like_back, "method 'onClick'");
    myLikeBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_like_what, "method 'onClick'");
    myLikeWhatView = view;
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
    // target is cleared at the end of unbind, so this check turns a second unbind into an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myLikeDynamic = null;
    target.myLikeSlideView = null;
    target.myLikeInformation = null;
    target.myLikeViewPager = null;

    // Removing each listener drops the anonymous classes' hold on target before the references are
    // released.
    myLikeDynamicView.setOnClickListener(null);
    myLikeDynamicView = null;
    myLikeInformationView.setOnClickListener(null);
    myLikeInformationView = null;
    myLikeBackView.setOnClickListener(null);
    myLikeBackView = null;
    myLikeWhatView.setOnClickListener(null);
    myLikeWhatView = null;

    this.target = null;
  }
}
