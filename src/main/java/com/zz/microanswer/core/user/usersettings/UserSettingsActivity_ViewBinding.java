/*
 * Binds UserSettingsActivity to its layout for ButterKnife. The constructor fills twelve activity
 * fields, three of them SwitchCompat views, and gives nine views a debouncing listener that calls
 * the activity's single onClick(View), so that method must branch on view id. Four of the clicked
 * views also fill fields; the other five are held only by this binding. unbind nulls the fields,
 * detaches the nine listeners and clears target, so a second call throws.
 */
package com.zz.microanswer.core.user.usersettings;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class UserSettingsActivity_ViewBinding<T extends UserSettingsActivity> implements Unbinder {
  protected T target;

  /**
   * Each clicked view is kept here so unbind can detach its listener without reading the
   * activity's fields, which it has already nulled by then.
   */
  private View switchServerView;

  private View rlUpdatePasswordView;

  private View settingVersionView;

  private View tvCallbackView;

  private View ivBackView;

  private View rlCleanCacheView;

  private View rlCleanTalkView;

  private View tvExitView;

  private View tvShareAppView;

  public UserSettingsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.cleanCache = finder.findRequiredViewAsType(source, R.id.tv_user_settings_cache_size, "field 'cleanCache'", TextView.class);
    // No checked-change listener is attached here to vibrationBut, switchCompatBut or imageView;
    // this binding only stores them.
    target.vibrationBut = finder.findRequiredViewAsType(source, R.id.vibration_switch, "field 'vibrationBut'", SwitchCompat.class);
    target.switchCompatBut = finder.findRequiredViewAsType(source, R.id.noice_switch, "field 'switchCompatBut'", SwitchCompat.class);
    target.noiceText = finder.findRequiredViewAsType(source, R.id.switch_noice, "field 'noiceText'", TextView.class);
    target.vibrationText = finder.findRequiredViewAsType(source, R.id.switch_vibration, "field 'vibrationText'", TextView.class);
    // Looked up once with findRequiredView; castView then checks the class, so the same view gets
    // both the field and the listener.
    view = finder.findRequiredView(source, R.id.switch_server, "field 'mSwitchServer' and method 'onClick'");
    target.mSwitchServer = finder.castView(view, R.id.switch_server, "field 'mSwitchServer'", TextView.class);
    switchServerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_update_password, "field 'password' and method 'onClick'");
    // password holds a RelativeLayout row; castView fails if the layout gives this id a view of
    // another class.
    target.password = finder.castView(view, R.id.rl_update_password, "field 'password'", RelativeLayout.class);
    rlUpdatePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as SwitchCompat; binding fails if the view at iv_switch is of any other class.
    target.imageView = finder.findRequiredViewAsType(source, R.id.iv_switch, "field 'imageView'", SwitchCompat.class);
    view = finder.findRequiredView(source, R.id.setting_version, "field 'curAPPVersion' and method 'onClick'");
    target.curAPPVersion = finder.castView(view, R.id.setting_version, "field 'curAPPVersion'", TextView.class);
    settingVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_callback, "field 'callbackBut' and method 'onClick'");
    target.callbackBut = finder.castView(view, R.id.tv_callback, "field 'callbackBut'", TextView.class);
    tvCallbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.callbackNotify = finder.findRequiredViewAsType(source, R.id.callback_notify, "field 'callbackNotify'", ImageView.class);
    // From here on, the clicked views have no activity field and are reachable only through this
    // binding.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_clean_cache, "method 'onClick'");
    rlCleanCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_clean_talk, "method 'onClick'");
    rlCleanTalkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_exit, "method 'onClick'");
    tvExitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share_app, "method 'onClick'");
    tvShareAppView = view;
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
    // target is nulled last, so a null here means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields stops the activity from holding views after its layout is gone.
    target.title = null;
    target.cleanCache = null;
    target.vibrationBut = null;
    target.switchCompatBut = null;
    target.noiceText = null;
    target.vibrationText = null;
    target.mSwitchServer = null;
    target.password = null;
    target.imageView = null;
    target.curAPPVersion = null;
    target.callbackBut = null;
    target.callbackNotify = null;

    // Every listener captures target; removing them breaks the view-to-activity references before
    // the view fields are dropped.
    switchServerView.setOnClickListener(null);
    switchServerView = null;
    rlUpdatePasswordView.setOnClickListener(null);
    rlUpdatePasswordView = null;
    settingVersionView.setOnClickListener(null);
    settingVersionView = null;
    tvCallbackView.setOnClickListener(null);
    tvCallbackView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    rlCleanCacheView.setOnClickListener(null);
    rlCleanCacheView = null;
    rlCleanTalkView.setOnClickListener(null);
    rlCleanTalkView = null;
    tvExitView.setOnClickListener(null);
    tvExitView = null;
    tvShareAppView.setOnClickListener(null);
    tvShareAppView = null;

    this.target = null;
  }
}
