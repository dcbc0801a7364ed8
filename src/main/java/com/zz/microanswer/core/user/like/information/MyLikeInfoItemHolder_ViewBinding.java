/*
 * Finds the four views of a like-list row by id and stores them in the holder's fields, then
 * clears those fields again on unbind. Each lookup is required, so a layout that lacks one of the
 * ids fails when bound instead of leaving a field null.
 */
package com.zz.microanswer.core.user.like.information;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class MyLikeInfoItemHolder_ViewBinding<T extends MyLikeInfoItemHolder> implements Unbinder {
  protected T target;

  public MyLikeInfoItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.itemMyLikeInfoImg = finder.findRequiredViewAsType(source, R.id.item_my_like_info_img, "field 'itemMyLikeInfoImg'", ImageView.class);
    target.itemMyLikeInfoNick = finder.findRequiredViewAsType(source, R.id.item_my_like_info_nick, "field 'itemMyLikeInfoNick'", TextView.class);
    target.itemMyLikeInfoTime = finder.findRequiredViewAsType(source, R.id.item_my_like_info_time, "field 'itemMyLikeInfoTime'", TextView.class);
    target.itemMyLikeInfoLine = finder.findRequiredView(source, R.id.item_my_like_info_line, "field 'itemMyLikeInfoLine'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one nulls target as its last step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemMyLikeInfoImg = null;
    target.itemMyLikeInfoNick = null;
    target.itemMyLikeInfoTime = null;
    target.itemMyLikeInfoLine = null;

    this.target = null;
  }
}
