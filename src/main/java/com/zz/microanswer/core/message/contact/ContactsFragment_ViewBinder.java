/*
 * Lets ButterKnife bind a ContactsFragment by creating its ContactsFragment_ViewBinding, which the
 * caller keeps as the Unbinder to release the views later.
 */
package com.zz.microanswer.core.message.contact;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ContactsFragment_ViewBinder implements ViewBinder<ContactsFragment> {
  @Override
  public Unbinder bind(Finder finder, ContactsFragment target, Object source) {
    return new ContactsFragment_ViewBinding<>(target, finder, source);
  }
}
