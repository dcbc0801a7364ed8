/*
 * Looks up the holder's avatar and name views in the source and assigns them, then clears them
 * again on unbind.
 */
package com.zz.microanswer.core.message.search;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class SelectChatItemHolder_ViewBinding<T extends SelectChatItemHolder> implements Unbinder {
  protected T target;

  public SelectChatItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails if the view is missing or is not of the expected type.
    target.ivSelectChatImg = finder.findRequiredViewAsType(source, R.id.iv_select_chat_img, "field 'ivSelectChatImg'", ImageView.class);
    target.tvSelectChatName = finder.findRequiredViewAsType(source, R.id.tv_select_chat_name, "field 'tvSelectChatName'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one clears the target reference at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSelectChatImg = null;
    target.tvSelectChatName = null;

    this.target = null;
  }
}
