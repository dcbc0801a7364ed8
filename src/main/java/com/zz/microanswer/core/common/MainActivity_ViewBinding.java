/*
 * Binds the bottom tab RadioGroup and four red-dot badges, the badges as plain Views. It sets no
 * listeners, so unbind only nulls the fields and the target, and a second unbind throws
 * IllegalStateException. Each view is required, so a missing id throws at bind time.
 */
package com.zz.microanswer.core.common;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mainTabsRg = finder.findRequiredViewAsType(source, R.id.main_tabs_rg, "field 'mainTabsRg'", RadioGroup.class);
    target.contactNotify = finder.findRequiredView(source, R.id.contact_red_notify, "field 'contactNotify'");
    target.dynamicNotify = finder.findRequiredView(source, R.id.dynamic_red_notify, "field 'dynamicNotify'");
    target.msgNotify = finder.findRequiredView(source, R.id.chat_msg_red_notify, "field 'msgNotify'");
    target.userNotify = finder.findRequiredView(source, R.id.user_red_notify, "field 'userNotify'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainTabsRg = null;
    target.contactNotify = null;
    target.dynamicNotify = null;
    target.msgNotify = null;
    target.userNotify = null;

    this.target = null;
  }
}
