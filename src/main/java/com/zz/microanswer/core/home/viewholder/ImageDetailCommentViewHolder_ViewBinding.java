/*
 * Fills four view fields of an ImageDetailCommentViewHolder and makes both the avatar and the
 * nickname call target.onClick. That onClick takes no view, so a tap on either has the same
 * effect. The avatar and nickname views are looked up once and then cast, so a single lookup
 * serves both the field and the listener. unbind clears the four fields, detaches both listeners
 * and nulls the target; after that, another unbind throws.
 */
package com.zz.microanswer.core.home.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class ImageDetailCommentViewHolder_ViewBinding<T extends ImageDetailCommentViewHolder> implements Unbinder {
  protected T target;

  private View ivAvatarView;

  private View tvUserNickView;

  public ImageDetailCommentViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClick'");
    // castView throws if the view at iv_avatar is not an ImageView, naming ivAvatar in its
    // message.
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    ivAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_nick, "field 'tvUserNick' and method 'onClick'");
    target.tvUserNick = finder.castView(view, R.id.tv_user_nick, "field 'tvUserNick'", TextView.class);
    tvUserNickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvAddTime = finder.findRequiredViewAsType(source, R.id.tv_add_time, "field 'tvAddTime'", TextView.class);
    target.tvComment = finder.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAvatar = null;
    target.tvUserNick = null;
    target.tvAddTime = null;
    target.tvComment = null;

    // Listeners are removed through the kept views, because the target's fields were cleared just
    // above.
    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
    tvUserNickView.setOnClickListener(null);
    tvUserNickView = null;

    this.target = null;
  }
}
