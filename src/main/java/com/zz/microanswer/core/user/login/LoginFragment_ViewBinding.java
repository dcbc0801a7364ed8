/*
 * Connects LoginFragment's input fields, layouts and login buttons to a view tree, and routes ten
 * views' clicks to the single target.onClick. Each required view is found by id in source through
 * the Finder. Views needing a field are cast to their declared type, and clickable views are kept
 * locally so unbind can detach them. Construction throws on the first missing or mistyped view.
 * unbind clears the twelve fields and ten listeners, then marks the binding used.
 */
package com.zz.microanswer.core.user.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class LoginFragment_ViewBinding<T extends LoginFragment> implements Unbinder {
  protected T target;

  private View loginCodeView;

  private View loginWxView;

  private View loginQqButView;

  private View loginWxButView;

  private View loginPhoneButView;

  private View loginForgetPasswordView;

  private View loginButView;

  private View loginPhoneRegisterView;

  private View loginByVerificationView;

  private View loginWeiboButView;

  /**
   * Assignments happen in order, so a failure part way through leaves the earlier fields of target
   * already set.
   */
  public LoginFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The three EditTexts and two RelativeLayouts need fields only, so no click listener is
    // attached to them.
    target.edLoginPhone = finder.findRequiredViewAsType(source, R.id.ed_login_phone, "field 'edLoginPhone'", EditText.class);
    target.edLoginPhonePassword = finder.findRequiredViewAsType(source, R.id.ed_login_phone_password, "field 'edLoginPhonePassword'", EditText.class);
    target.edLoginVerification = finder.findRequiredViewAsType(source, R.id.ed_login_verification, "field 'edLoginVerification'", EditText.class);
    target.loginSelectLayout = finder.findRequiredViewAsType(source, R.id.login_select_layout, "field 'loginSelectLayout'", RelativeLayout.class);
    target.loginPhoneLoginLayout = finder.findRequiredViewAsType(source, R.id.login_phone_login_layout, "field 'loginPhoneLoginLayout'", RelativeLayout.class);
    // loginCode needs both a typed field and a click handler, so one lookup serves the cast and
    // the listener.
    view = finder.findRequiredView(source, R.id.login_code, "field 'loginCode' and method 'onClick'");
    target.loginCode = finder.castView(view, R.id.login_code, "field 'loginCode'", ImageView.class);
    loginCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loginInputLayout = finder.findRequiredViewAsType(source, R.id.login_input_layout, "field 'loginInputLayout'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.login_wx, "field 'loginWx' and method 'onClick'");
    target.loginWx = finder.castView(view, R.id.login_wx, "field 'loginWx'", ImageView.class);
    loginWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field name orText does not follow its id, and the description string names the field so
    // lookup errors still point to it.
    target.orText = finder.findRequiredViewAsType(source, R.id.login_select_login_way_notify, "field 'orText'", TextView.class);
    // The QQ button is stored in the field qqButton, while its local reference follows the id.
    view = finder.findRequiredView(source, R.id.login_qq_but, "field 'qqButton' and method 'onClick'");
    target.qqButton = finder.castView(view, R.id.login_qq_but, "field 'qqButton'", ImageView.class);
    loginQqButView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_wx_but, "field 'loginWxBut' and method 'onClick'");
    target.loginWxBut = finder.castView(view, R.id.login_wx_but, "field 'loginWxBut'", TextView.class);
    loginWxButView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_phone_but, "field 'loginPhoneBut' and method 'onClick'");
    target.loginPhoneBut = finder.castView(view, R.id.login_phone_but, "field 'loginPhoneBut'", TextView.class);
    loginPhoneButView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Forgot password, login, register, verification-code login and the Weibo button get listeners
    // only. The target keeps no field for them.
    view = finder.findRequiredView(source, R.id.login_forget_password, "method 'onClick'");
    loginForgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_but, "method 'onClick'");
    loginButView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_phone_register, "method 'onClick'");
    loginPhoneRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_by_verification, "method 'onClick'");
    loginByVerificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_weibo_but, "method 'onClick'");
    loginWeiboButView = view;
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

    // Clears all twelve fields the constructor set on target. A field added to the constructor
    // also needs nulling here.
    target.edLoginPhone = null;
    target.edLoginPhonePassword = null;
    target.edLoginVerification = null;
    target.loginSelectLayout = null;
    target.loginPhoneLoginLayout = null;
    target.loginCode = null;
    target.loginInputLayout = null;
    target.loginWx = null;
    target.orText = null;
    target.qqButton = null;
    target.loginWxBut = null;
    target.loginPhoneBut = null;

    // Each of the ten listeners is removed before the local reference is dropped, so late clicks
    // cannot reach the cleared target.
    loginCodeView.setOnClickListener(null);
    loginCodeView = null;
    loginWxView.setOnClickListener(null);
    loginWxView = null;
    loginQqButView.setOnClickListener(null);
    loginQqButView = null;
    loginWxButView.setOnClickListener(null);
    loginWxButView = null;
    loginPhoneButView.setOnClickListener(null);
    loginPhoneButView = null;
    loginForgetPasswordView.setOnClickListener(null);
    loginForgetPasswordView = null;
    loginButView.setOnClickListener(null);
    loginButView = null;
    loginPhoneRegisterView.setOnClickListener(null);
    loginPhoneRegisterView = null;
    loginByVerificationView.setOnClickListener(null);
    loginByVerificationView = null;
    loginWeiboButView.setOnClickListener(null);
    loginWeiboButView = null;

    // Setting target to null is what makes a later unbind call throw.
    this.target = null;
  }
}
