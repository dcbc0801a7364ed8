/*
 * Binds the row's tv_title TextView into the holder's tvTitle field and requires it to exist in
 * the layout. unbind nulls the field and may run only once per binding.
 */
package com.zz.microanswer.core.message.video.detail;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class MovieDetailChildItemHolder_ViewBinding<T extends MovieDetailChildItemHolder> implements Unbinder {
  protected T target;

  public MovieDetailChildItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;

    this.target = null;
  }
}
