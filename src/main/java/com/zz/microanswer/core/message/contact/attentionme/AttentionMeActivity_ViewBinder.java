/*
 * Lets ButterKnife bind an AttentionMeActivity by creating an AttentionMeActivity_ViewBinding for
 * it; the returned Unbinder undoes the binding.
 */
package com.zz.microanswer.core.message.contact.attentionme;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AttentionMeActivity_ViewBinder implements ViewBinder<AttentionMeActivity> {
  @Override
  public Unbinder bind(Finder finder, AttentionMeActivity target, Object source) {
    return new AttentionMeActivity_ViewBinding<>(target, finder, source);
  }
}
