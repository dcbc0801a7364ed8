/*
 * Fills the avatar, nick, bottom-line and film-marker fields of a MyGroupViewHolder from the
 * source view when constructed, and unbind sets all four back to null. The stored target doubles
 * as the live flag, so unbind succeeds only once.
 */
package com.zz.microanswer.core.message.group.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class MyGroupViewHolder_ViewBinding<T extends MyGroupViewHolder> implements Unbinder {
  protected T target;

  public MyGroupViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ivAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvNick = finder.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    // bottom_line is looked up with findRequiredView, with no type check, so any view type is
    // accepted there.
    target.line = finder.findRequiredView(source, R.id.bottom_line, "field 'line'");
    target.movieImg = finder.findRequiredViewAsType(source, R.id.item_group_movie_img, "field 'movieImg'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Reached on a second unbind, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAvatar = null;
    target.tvNick = null;
    target.line = null;
    target.movieImg = null;

    this.target = null;
  }
}
