/*
 * Fills GroupMovieHeaderHolder's two text fields by id when constructed and nulls them in unbind,
 * keeping the target so unbind can reach it.
 */
package com.zz.microanswer.core.message.movie;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class GroupMovieHeaderHolder_ViewBinding<T extends GroupMovieHeaderHolder> implements Unbinder {
  protected T target;

  public GroupMovieHeaderHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or is not a TextView, and the quoted field
    // name goes into that error.
    target.groupMovieGroupName = finder.findRequiredViewAsType(source, R.id.group_movie_group_name, "field 'groupMovieGroupName'", TextView.class);
    target.groupMovieGroupTheme = finder.findRequiredViewAsType(source, R.id.group_movie_group_theme, "field 'groupMovieGroupTheme'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.groupMovieGroupName = null;
    target.groupMovieGroupTheme = null;

    this.target = null;
  }
}
