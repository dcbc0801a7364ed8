/*
 * Connects CompleteInfoActivity's name input, gender choices and header image to its layout, and
 * sends five views' clicks to the single target.onClick. Views that need both a field and a click
 * handler are found once, cast into the field, and kept locally so unbind can detach their
 * listeners. Any required id missing from the layout throws during construction. unbind nulls the
 * four fields, removes all five listeners and marks the binding cleared.
 */
package com.zz.microanswer.core.user.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class CompleteInfoActivity_ViewBinding<T extends CompleteInfoActivity> implements Unbinder {
  protected T target;

  private View completeInfoBoyView;

  private View completeInfoGirlView;

  private View completeInfoHeaderView;

  private View completeInfoBackView;

  private View completeInfoButView;

  public CompleteInfoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The name input needs only a field, so it is found and cast in one step with no listener.
    target.completeInfoName = finder.findRequiredViewAsType(source, R.id.complete_info_name, "field 'completeInfoName'", EditText.class);
    // The boy, girl and header views share one lookup for both the field cast and the listener.
    // All clicks reach the same onClick, which must tell them apart by the view it receives.
    view = finder.findRequiredView(source, R.id.complete_info_boy, "field 'completeInfoBoy' and method 'onClick'");
    target.completeInfoBoy = finder.castView(view, R.id.complete_info_boy, "field 'completeInfoBoy'", TextView.class);
    completeInfoBoyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.complete_info_girl, "field 'completeInfoGirl' and method 'onClick'");
    target.completeInfoGirl = finder.castView(view, R.id.complete_info_girl, "field 'completeInfoGirl'", TextView.class);
    completeInfoGirlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.complete_info_header, "field 'completeInfoHeader' and method 'onClick'");
    target.completeInfoHeader = finder.castView(view, R.id.complete_info_header, "field 'completeInfoHeader'", ImageView.class);
    completeInfoHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back and submit views get only listeners. Their references live solely in this binding.
    view = finder.findRequiredView(source, R.id.complete_info_back, "method 'onClick'");
    completeInfoBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.complete_info_but, "method 'onClick'");
    completeInfoButView = view;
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
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.completeInfoName = null;
    target.completeInfoBoy = null;
    target.completeInfoGirl = null;
    target.completeInfoHeader = null;

    // Every stored view has its listener removed so the debouncing listeners no longer reach the
    // cleared target.
    completeInfoBoyView.setOnClickListener(null);
    completeInfoBoyView = null;
    completeInfoGirlView.setOnClickListener(null);
    completeInfoGirlView = null;
    completeInfoHeaderView.setOnClickListener(null);
    completeInfoHeaderView = null;
    completeInfoBackView.setOnClickListener(null);
    completeInfoBackView = null;
    completeInfoButView.setOnClickListener(null);
    completeInfoButView = null;

    this.target = null;
  }
}
