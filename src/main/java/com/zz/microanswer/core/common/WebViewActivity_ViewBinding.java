/*
 * Butter Knife binding for WebViewActivity. The constructor looks up each required view in source
 * and stores it in the activity's fields. It gives three of those views debounced click listeners,
 * and all three call target.onClick. Those three views are also kept here so unbind can detach
 * their listeners later. unbind then clears the activity's fields and the saved views, and a
 * second call throws.
 */
package com.zz.microanswer.core.common;

import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.ui.AdvancedWebView;

public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
  protected T target;

  /**
   * These saved views exist only so unbind can remove their click listeners. Their fields on the
   * activity are cleared separately.
   */
  private View multiPageDeleteView;

  private View webShareButView;

  private View webBackView;

  public WebViewActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // A required lookup throws if the id is missing from the layout. The string names the field
    // for that error message.
    target.webView = finder.findRequiredViewAsType(source, R.id.activity_webview, "field 'webView'", AdvancedWebView.class);
    View view;
    view = finder.findRequiredView(source, R.id.multi_page_delete, "field 'mMultiPageDelete' and method 'onClick'");
    target.mMultiPageDelete = finder.castView(view, R.id.multi_page_delete, "field 'mMultiPageDelete'", ImageView.class);
    multiPageDeleteView = view;
    // Debouncing drops a repeat click that arrives before the previous one has been handled, so a
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.webTitle = finder.findRequiredViewAsType(source, R.id.web_title, "field 'webTitle'", TextView.class);
    target.webProgressbar = finder.findRequiredViewAsType(source, R.id.web_progressbar, "field 'webProgressbar'", ContentLoadingProgressBar.class);
    view = finder.findRequiredView(source, R.id.ic_web_share, "field 'webShareBut' and method 'onClick'");
    target.webShareBut = finder.castView(view, R.id.ic_web_share, "field 'webShareBut'", ImageView.class);
    webShareButView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view has no field on the activity. It is looked up only to attach the click
    // handler.
    view = finder.findRequiredView(source, R.id.web_back, "method 'onClick'");
    webBackView = view;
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
    // Clearing target at the end makes this check fail on any later call, so unbind can run only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.mMultiPageDelete = null;
    target.webTitle = null;
    target.webProgressbar = null;
    target.webShareBut = null;

    // Listeners are detached before the references are dropped, so the anonymous handlers stop
    // pointing at the activity.
    multiPageDeleteView.setOnClickListener(null);
    multiPageDeleteView = null;

    webShareButView.setOnClickListener(null);
    webShareButView = null;

    webBackView.setOnClickListener(null);
    webBackView = null;

    this.target = null;
  }
}
