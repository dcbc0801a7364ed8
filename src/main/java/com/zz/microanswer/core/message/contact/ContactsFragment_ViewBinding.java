package com.zz.microanswer.core.message.contact;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

/**
 * Connects a ContactsFragment to its layout. The constructor looks up four required views in
 * source by id and stores them in the fragment's fields, and unbind later clears those fields.
 * Construction must come first, and a second unbind throws because target is already null.
 */
public class ContactsFragment_ViewBinding<T extends ContactsFragment> implements Unbinder {
  protected T target;

  public ContactsFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when source lacks the id or the view is not of the given class,
    // so a layout change must keep these four ids and types.
    target.contacts = finder.findRequiredViewAsType(source, R.id.recycler_view_contacts, "field 'contacts'", DyRecyclerView.class);
    target.contactsName = finder.findRequiredViewAsType(source, R.id.lv_contacts_name, "field 'contactsName'", ListView.class);
    target.centerTextView = finder.findRequiredViewAsType(source, R.id.tv_center, "field 'centerTextView'", TextView.class);
    target.title = finder.findRequiredViewAsType(source, R.id.tv_apply_friend_title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contacts = null;
    target.contactsName = null;
    target.centerTextView = null;
    target.title = null;

    this.target = null;
  }
}
