/*
 * Fills LikeMeHolder's four view fields from the row view and sets them back to null on unbind. It
 * installs no listeners, because the holder sets up its own in its constructor.
 */
package com.zz.microanswer.core.user.like;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class LikeMeHolder_ViewBinding<T extends LikeMeHolder> implements Unbinder {
  protected T target;

  public LikeMeHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Every lookup requires its id to be present in the row layout; otherwise binding fails.
    target.itemLikeMeImg = finder.findRequiredViewAsType(source, R.id.item_like_me_img, "field 'itemLikeMeImg'", ImageView.class);
    target.itemLikeMeNick = finder.findRequiredViewAsType(source, R.id.item_like_me_nick, "field 'itemLikeMeNick'", TextView.class);
    target.itemLikeMeContent = finder.findRequiredViewAsType(source, R.id.item_like_me_content, "field 'itemLikeMeContent'", TextView.class);
    target.itemLikeMeTime = finder.findRequiredViewAsType(source, R.id.item_like_me_time, "field 'itemLikeMeTime'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemLikeMeImg = null;
    target.itemLikeMeNick = null;
    target.itemLikeMeContent = null;
    target.itemLikeMeTime = null;

    this.target = null;
  }
}
