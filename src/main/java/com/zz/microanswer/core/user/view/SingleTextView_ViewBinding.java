/*
 * Fills five view fields of a SingleTextView from source when constructed and clears them again in
 * unbind. The binding keeps the target until then, and a second unbind throws.
 */
package com.zz.microanswer.core.user.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class SingleTextView_ViewBinding<T extends SingleTextView> implements Unbinder {
  protected T target;

  public SingleTextView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is by resource id, and the quoted field name labels the error the Finder raises
    // when a required view is absent.
    target.title = finder.findRequiredViewAsType(source, R.id.tv_single_text_title, "field 'title'", TextView.class);
    target.contentTv = finder.findRequiredViewAsType(source, R.id.tv_single_text_content, "field 'contentTv'", TextView.class);
    target.content = finder.findRequiredViewAsType(source, R.id.et_single_text_content, "field 'content'", EditText.class);
    target.right = finder.findRequiredViewAsType(source, R.id.iv_single_text_right, "field 'right'", ImageView.class);
    target.line = finder.findRequiredView(source, R.id.view_line, "field 'line'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.contentTv = null;
    target.content = null;
    target.right = null;
    target.line = null;

    // Dropping the target last is what makes a repeated unbind hit the exception above.
    this.target = null;
  }
}
