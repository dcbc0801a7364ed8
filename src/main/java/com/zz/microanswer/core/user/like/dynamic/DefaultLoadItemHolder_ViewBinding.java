/*
 * Fills the holder's loadProgress and noMoreView fields by id from the source view, and clears
 * them again on unbind.
 */
package com.zz.microanswer.core.user.like.dynamic;

import android.view.ViewStub;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class DefaultLoadItemHolder_ViewBinding<T extends DefaultLoadItemHolder> implements Unbinder {
  protected T target;

  public DefaultLoadItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field when the id is missing or the
    // view has another type, so a layout mismatch shows up at bind time.
    target.loadProgress = finder.findRequiredViewAsType(source, R.id.load_progress, "field 'loadProgress'", ProgressBar.class);
    target.noMoreView = finder.findRequiredViewAsType(source, R.id.no_more_view, "field 'noMoreView'", ViewStub.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadProgress = null;
    target.noMoreView = null;

    this.target = null;
  }
}
