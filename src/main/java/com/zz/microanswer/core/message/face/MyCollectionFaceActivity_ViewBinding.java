/*
 * Binds the activity's delete button, edit button and collect-face grid. Clicks on delete, edit
 * and back all go to the activity's single onClick, which has to tell them apart by the clicked
 * view. Each clickable view is also kept in a field of this class, so that unbind can detach its
 * listener after clearing the activity's fields.
 */
package com.zz.microanswer.core.message.face;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class MyCollectionFaceActivity_ViewBinding<T extends MyCollectionFaceActivity> implements Unbinder {
  protected T target;

  private View collectFaceDeleteView;

  private View collectFaceEditView;

  /**
   * Back has no field in the activity, so this is the only reference to it, and unbind needs it to
   * remove the listener.
   */
  private View collectFaceBackView;

  public MyCollectionFaceActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.collect_face_delete, "field 'mDeleteBut' and method 'onClick'");
    // castView reuses the view found just above and checks that it is a TextView. A wrong type
    // throws, with the field named in the message.
    target.mDeleteBut = finder.castView(view, R.id.collect_face_delete, "field 'mDeleteBut'", TextView.class);
    collectFaceDeleteView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap does
    // not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.collectFaceRecyclerView = finder.findRequiredViewAsType(source, R.id.collect_face_recycler_view, "field 'collectFaceRecyclerView'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.collect_face_edit, "field 'collectFaceEdit' and method 'onClick'");
    target.collectFaceEdit = finder.castView(view, R.id.collect_face_edit, "field 'collectFaceEdit'", TextView.class);
    collectFaceEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view is bound only for its click handler, not to a field.
    view = finder.findRequiredView(source, R.id.collect_face_back, "method 'onClick'");
    collectFaceBackView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDeleteBut = null;
    target.collectFaceRecyclerView = null;
    target.collectFaceEdit = null;

    // The listeners are removed because each anonymous listener holds the activity as target.
    collectFaceDeleteView.setOnClickListener(null);
    collectFaceDeleteView = null;
    collectFaceEditView.setOnClickListener(null);
    collectFaceEditView = null;
    collectFaceBackView.setOnClickListener(null);
    collectFaceBackView = null;

    this.target = null;
  }
}
