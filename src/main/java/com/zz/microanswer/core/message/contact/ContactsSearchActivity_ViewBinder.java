/*
 * Lets ButterKnife bind a ContactsSearchActivity by creating its
 * ContactsSearchActivity_ViewBinding and returning it as the Unbinder used to release the views.
 */
package com.zz.microanswer.core.message.contact;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ContactsSearchActivity_ViewBinder implements ViewBinder<ContactsSearchActivity> {
  @Override
  public Unbinder bind(Finder finder, ContactsSearchActivity target, Object source) {
    return new ContactsSearchActivity_ViewBinding<>(target, finder, source);
  }
}
