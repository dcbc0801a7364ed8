/*
 * ButterKnife binder that creates a BlackListItemHolder_ViewBinding, which fills the holder's
 * three view fields, when the holder's constructor calls ButterKnife.bind.
 */
package com.zz.microanswer.core.message.contact;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BlackListItemHolder_ViewBinder implements ViewBinder<com.zz.microanswer.core.message.contact.BlackListItemHolder> {
  @Override
  public Unbinder bind(Finder finder, com.zz.microanswer.core.message.contact.BlackListItemHolder target, Object source) {
    return new com.zz.microanswer.core.message.contact.BlackListItemHolder_ViewBinding<>(target, finder, source);
  }
}
