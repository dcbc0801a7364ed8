/*
 * Wires UserRegisterOrModifyFragment to its layout for ButterKnife. The constructor looks up each
 * view by id in source, stores thirteen of them in the fragment's fields, and gives eight views a
 * debouncing click listener that forwards to the fragment's single onClick(View). The binding
 * keeps its own reference to each clicked view, so unbind can detach listeners even from views
 * that have no field on the fragment. The fields stay null until the constructor runs, and unbind
 * may run only once; after it, the fields are null again.
 */
package com.zz.microanswer.core.user.login.register;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class UserRegisterOrModifyFragment_ViewBinding<T extends UserRegisterOrModifyFragment> implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and that is how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept apart from the fragment's field so unbind can still reach the view after it has nulled
   * target.registerForgetPassword.
   */
  private View registerForgetPasswordView;

  private View registerConfirmView;

  private View registerSendVerificationView;

  private View registerLoginByVerificationView;

  private View backRegisterOrModifyView;

  private View registerLoginWxButView;

  private View registerLoginQqButView;

  private View registerLoginWeiboButView;

  public UserRegisterOrModifyFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the quoted field when the id is missing
    // from source or the view has another class, so changing these ids in the layout breaks
    // binding at once.
    target.registerTitle = finder.findRequiredViewAsType(source, R.id.register_title, "field 'registerTitle'", TextView.class);
    target.edPhone = finder.findRequiredViewAsType(source, R.id.ed_phone, "field 'edPhone'", TextInputEditText.class);
    target.registerPhoneInputLayout = finder.findRequiredViewAsType(source, R.id.register_phone_input_layout, "field 'registerPhoneInputLayout'", TextInputLayout.class);
    target.edVerification = finder.findRequiredViewAsType(source, R.id.ed_verification, "field 'edVerification'", TextInputEditText.class);
    target.registerVerificationInputLayout = finder.findRequiredViewAsType(source, R.id.register_verification_input_layout, "field 'registerVerificationInputLayout'", TextInputLayout.class);
    target.registerPasswordInputLayout = finder.findRequiredViewAsType(source, R.id.register_password_input_layout, "field 'registerPasswordInputLayout'", TextInputLayout.class);
    target.registerPassword = finder.findRequiredViewAsType(source, R.id.register_password, "field 'registerPassword'", TextView.class);
    // A view that is both a field and a click target is looked up once and then cast, so the same
    // instance gets stored and gets the listener.
    view = finder.findRequiredView(source, R.id.register_forget_password, "field 'registerForgetPassword' and method 'onClick'");
    target.registerForgetPassword = finder.castView(view, R.id.register_forget_password, "field 'registerForgetPassword'", TextView.class);
    registerForgetPasswordView = view;
    // All eight listeners pass the clicked view to target.onClick, which must tell them apart by
    // id; the debouncing base drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_confirm, "field 'registerConfirm' and method 'onClick'");
    target.registerConfirm = finder.castView(view, R.id.register_confirm, "field 'registerConfirm'", TextView.class);
    registerConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_send_verification, "field 'registerSendVerification' and method 'onClick'");
    target.registerSendVerification = finder.castView(view, R.id.register_send_verification, "field 'registerSendVerification'", TextView.class);
    registerSendVerificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edPassword = finder.findRequiredViewAsType(source, R.id.ed_password, "field 'edPassword'", TextInputEditText.class);
    view = finder.findRequiredView(source, R.id.register_login_by_verification, "field 'registerLoginByVerification' and method 'onClick'");
    target.registerLoginByVerification = finder.castView(view, R.id.register_login_by_verification, "field 'registerLoginByVerification'", TextView.class);
    registerLoginByVerificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // line2 is bound as a plain View, so no cast is needed.
    target.line2 = finder.findRequiredView(source, R.id.line_2, "field 'line2'");
    // The back button and the three third-party login buttons have no fragment field; only this
    // binding holds them, through its private view fields.
    view = finder.findRequiredView(source, R.id.back_register_or_modify, "method 'onClick'");
    backRegisterOrModifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_login_wx_but, "method 'onClick'");
    registerLoginWxButView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_login_qq_but, "method 'onClick'");
    registerLoginQqButView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_login_weibo_but, "method 'onClick'");
    registerLoginWeiboButView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Reverses the constructor: fields first, then listeners, then target.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fragment's fields lets the old view tree be collected while the fragment itself
    // lives on.
    target.registerTitle = null;
    target.edPhone = null;
    target.registerPhoneInputLayout = null;
    target.edVerification = null;
    target.registerVerificationInputLayout = null;
    target.registerPasswordInputLayout = null;
    target.registerPassword = null;
    target.registerForgetPassword = null;
    target.registerConfirm = null;
    target.registerSendVerification = null;
    target.edPassword = null;
    target.registerLoginByVerification = null;
    target.line2 = null;

    // Each anonymous listener captures target; removing it means the views no longer keep the
    // fragment reachable.
    registerForgetPasswordView.setOnClickListener(null);
    registerForgetPasswordView = null;
    registerConfirmView.setOnClickListener(null);
    registerConfirmView = null;
    registerSendVerificationView.setOnClickListener(null);
    registerSendVerificationView = null;
    registerLoginByVerificationView.setOnClickListener(null);
    registerLoginByVerificationView = null;
    backRegisterOrModifyView.setOnClickListener(null);
    backRegisterOrModifyView = null;
    registerLoginWxButView.setOnClickListener(null);
    registerLoginWxButView = null;
    registerLoginQqButView.setOnClickListener(null);
    registerLoginQqButView = null;
    registerLoginWeiboButView.setOnClickListener(null);
    registerLoginWeiboButView = null;

    this.target = null;
  }
}
