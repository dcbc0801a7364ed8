/*
 * Binds the title TextView of a MovieSelectionsItemHolder row into movieSelectionsTitle, failing
 * at bind time if the id is absent. unbind nulls it once; a second call throws
 * IllegalStateException.
 */
package com.zz.microanswer.core.message.selections;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class MovieSelectionsItemHolder_ViewBinding<T extends MovieSelectionsItemHolder> implements Unbinder {
  protected T target;

  public MovieSelectionsItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.movieSelectionsTitle = finder.findRequiredViewAsType(source, R.id.movie_selections_title, "field 'movieSelectionsTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.movieSelectionsTitle = null;

    this.target = null;
  }
}
