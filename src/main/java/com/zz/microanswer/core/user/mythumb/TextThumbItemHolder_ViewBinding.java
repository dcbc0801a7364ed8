/*
 * Assigns the four annotated TextView fields of a TextThumbItemHolder by id and clears them again
 * on unbind. Each lookup is required and names its field in any error.
 */
package com.zz.microanswer.core.user.mythumb;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class TextThumbItemHolder_ViewBinding<T extends TextThumbItemHolder> implements Unbinder {
  protected T target;

  public TextThumbItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvThumbTextContent = finder.findRequiredViewAsType(source, R.id.tv_thumb_text_content, "field 'tvThumbTextContent'", TextView.class);
    target.tvThumbTextPraiseTime = finder.findRequiredViewAsType(source, R.id.tv_thumb_text_praise_time, "field 'tvThumbTextPraiseTime'", TextView.class);
    target.tvThumbTextName = finder.findRequiredViewAsType(source, R.id.tv_thumb_text_name, "field 'tvThumbTextName'", TextView.class);
    target.tvThumbTextAddTime = finder.findRequiredViewAsType(source, R.id.tv_thumb_text_add_time, "field 'tvThumbTextAddTime'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvThumbTextContent = null;
    target.tvThumbTextPraiseTime = null;
    target.tvThumbTextName = null;
    target.tvThumbTextAddTime = null;

    this.target = null;
  }
}
