/*
 * Lets ButterKnife bind a UserAttentionMeHolder by creating a UserAttentionMeHolder_ViewBinding,
 * whose unbind undoes the binding.
 */
package com.zz.microanswer.core.message.contact.attentionme;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class UserAttentionMeHolder_ViewBinder implements ViewBinder<UserAttentionMeHolder> {
  @Override
  public Unbinder bind(Finder finder, UserAttentionMeHolder target, Object source) {
    return new UserAttentionMeHolder_ViewBinding<>(target, finder, source);
  }
}
