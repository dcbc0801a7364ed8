/*
 * Fills the holder's avatar, name and time fields with required views from source and clears them
 * again on unbind. There are no listeners to detach, and calling unbind after the fields are
 * cleared throws.
 */
package com.zz.microanswer.core.message.contact.attentionme;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class UserAttentionMeHolder_ViewBinding<T extends UserAttentionMeHolder> implements Unbinder {
  protected T target;

  public UserAttentionMeHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails if the row layout lacks the id or the view has another type.
    target.attentionMeImg = finder.findRequiredViewAsType(source, R.id.attention_me_img, "field 'attentionMeImg'", ImageView.class);
    target.attentionMeName = finder.findRequiredViewAsType(source, R.id.attention_me_name, "field 'attentionMeName'", TextView.class);
    target.attentionMeTime = finder.findRequiredViewAsType(source, R.id.attention_me_time, "field 'attentionMeTime'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.attentionMeImg = null;
    target.attentionMeName = null;
    target.attentionMeTime = null;

    this.target = null;
  }
}
