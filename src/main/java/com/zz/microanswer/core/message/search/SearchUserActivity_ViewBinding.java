/*
 * Fills SearchUserActivity's four view fields and attaches click listeners that forward the back
 * and delete buttons to its onClick. The two clickable views are kept in fields so unbind can
 * detach their listeners and clear every reference. The bindings are cleared once; a second unbind
 * throws.
 */
package com.zz.microanswer.core.message.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class SearchUserActivity_ViewBinding<T extends SearchUserActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach this listener.
   */
  private View view2131755385;

  private View view2131755386;

  public SearchUserActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the view is missing or of the wrong type, so the layout
    // must contain all four ids.
    target.searchUserEdit = finder.findRequiredViewAsType(source, R.id.search_user_edit, "field 'searchUserEdit'", EditText.class);
    target.searchUserContacts = finder.findRequiredViewAsType(source, R.id.search_user_contacts, "field 'searchUserContacts'", DyRecyclerView.class);
    target.lvContactsName = finder.findRequiredViewAsType(source, R.id.lv_contacts_name, "field 'lvContactsName'", ListView.class);
    target.tvCenter = finder.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    view = finder.findRequiredView(source, R.id.search_user_back, "method 'onClick'");
    view2131755385 = view;
    // ButterKnife's debouncing listener collapses rapid repeat clicks before forwarding to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_user_delete, "method 'onClick'");
    view2131755386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchUserEdit = null;
    target.searchUserContacts = null;
    target.lvContactsName = null;
    target.tvCenter = null;

    // Detaches both listeners, so the views no longer call back into the activity.
    view2131755385.setOnClickListener(null);
    view2131755385 = null;
    view2131755386.setOnClickListener(null);
    view2131755386 = null;

    this.target = null;
  }
}
