/*
 * Attaches ContactsSearchActivity to its views. The search field and the result list are looked up
 * as required views and written into the activity, and the cancel view gets a click listener that
 * calls onClick. unbind undoes both steps and throws if it is called twice.
 */
package com.zz.microanswer.core.message.contact;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class ContactsSearchActivity_ViewBinding<T extends ContactsSearchActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the cancel view so that unbind can remove its listener after the activity's fields are
   * cleared.
   */
  private View view2131755215;

  public ContactsSearchActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.searchContact = finder.findRequiredViewAsType(source, R.id.et_search_contact, "field 'searchContact'", EditText.class);
    target.search = finder.findRequiredViewAsType(source, R.id.recycler_view_contact_search, "field 'search'", DyRecyclerView.class);
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    view2131755215 = view;
    // DebouncingOnClickListener drops clicks that come too soon after a handled one, so a quick
    // double tap on cancel runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchContact = null;
    target.search = null;

    view2131755215.setOnClickListener(null);
    view2131755215 = null;

    this.target = null;
  }
}
