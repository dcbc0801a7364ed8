/*
 * Fills the cover, title, description, time and card-layout fields of a
 * GroupThemePictureViewHolder from the source view when constructed, and unbind sets all five back
 * to null. The stored target doubles as the live flag, so unbind succeeds only once.
 */
package com.zz.microanswer.core.message.group.viewholder;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class GroupThemePictureViewHolder_ViewBinding<T extends GroupThemePictureViewHolder> implements Unbinder {
  protected T target;

  public GroupThemePictureViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.ivAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tv_title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tvDesc = finder.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvTime = finder.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // theme_content_layout must be a RelativeLayout; the holder's constructor sets its background
    // right after binding, so this lookup has to succeed first.
    target.contentLayout = finder.findRequiredViewAsType(source, R.id.theme_content_layout, "field 'contentLayout'", RelativeLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Reached on a second unbind, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAvatar = null;
    target.tv_title = null;
    target.tvDesc = null;
    target.tvTime = null;
    target.contentLayout = null;

    this.target = null;
  }
}
