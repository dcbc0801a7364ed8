/*
 * Connects each annotated view field of a FindGroupViewHolder to its view found under the source,
 * and clears those fields again on unbind. The constructor looks up every id as a required view,
 * typed where the field has a specific class. unbind nulls every field and then drops the target,
 * so a second call throws IllegalStateException.
 */
package com.zz.microanswer.core.message.group.viewholder;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class FindGroupViewHolder_ViewBinding<T extends FindGroupViewHolder> implements Unbinder {
  /**
   * The holder being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  protected T target;

  public FindGroupViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another class, and the
    // quoted field name goes into that error.
    target.ivAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvNick = finder.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.groupImg = finder.findRequiredViewAsType(source, R.id.iv_group_img, "field 'groupImg'", ImageView.class);
    target.groupNum = finder.findRequiredViewAsType(source, R.id.tv_group_num, "field 'groupNum'", TextView.class);
    target.scrollLayout = finder.findRequiredViewAsType(source, R.id.rl_group_scroll_users, "field 'scrollLayout'", RelativeLayout.class);
    target.user = finder.findRequiredViewAsType(source, R.id.show_user, "field 'user'", ImageView.class);
    target.user1 = finder.findRequiredViewAsType(source, R.id.show_user1, "field 'user1'", ImageView.class);
    target.user2 = finder.findRequiredViewAsType(source, R.id.show_user2, "field 'user2'", ImageView.class);
    target.user3 = finder.findRequiredViewAsType(source, R.id.show_user3, "field 'user3'", ImageView.class);
    // The four background views are plain View fields, so no type is requested.
    target.scrollBg1 = finder.findRequiredView(source, R.id.scroll_bg1, "field 'scrollBg1'");
    target.scrollBg2 = finder.findRequiredView(source, R.id.scroll_bg2, "field 'scrollBg2'");
    target.scrollBg3 = finder.findRequiredView(source, R.id.scroll_bg3, "field 'scrollBg3'");
    target.scrollBg4 = finder.findRequiredView(source, R.id.scroll_bg4, "field 'scrollBg4'");
    target.cardView = finder.findRequiredViewAsType(source, R.id.find_group_card_view, "field 'cardView'", CardView.class);
    target.mMovieImg = finder.findRequiredViewAsType(source, R.id.find_group_movie_tip, "field 'mMovieImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every field lets the views be released while the holder object itself lives on.
    target.ivAvatar = null;
    target.tvNick = null;
    target.groupImg = null;
    target.groupNum = null;
    target.scrollLayout = null;
    target.user = null;
    target.user1 = null;
    target.user2 = null;
    target.user3 = null;
    target.scrollBg1 = null;
    target.scrollBg2 = null;
    target.scrollBg3 = null;
    target.scrollBg4 = null;
    target.cardView = null;
    target.mMovieImg = null;

    // Dropping the target last makes the next unbind hit the guard above.
    this.target = null;
  }
}
