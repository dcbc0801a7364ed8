/*
 * ButterKnife binder that creates a BlackListActivtiy_ViewBinding for the activity. The Unbinder
 * it returns clears those bindings again.
 */
package com.zz.microanswer.core.message.contact;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BlackListActivtiy_ViewBinder implements ViewBinder<com.zz.microanswer.core.message.contact.BlackListActivtiy> {
  @Override
  public Unbinder bind(Finder finder, com.zz.microanswer.core.message.contact.BlackListActivtiy target, Object source) {
    return new com.zz.microanswer.core.message.contact.BlackListActivtiy_ViewBinding<>(target, finder, source);
  }
}
