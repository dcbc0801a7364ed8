/*
 * Binds ChatImageLeftItemHolder's six view fields to required views and attaches three long-press
 * listeners: the avatar and the name label both call performAvatarLongClick, and the picture calls
 * performShowClick. Each of those three views is also stored here so unbind can remove its
 * listener after the target's fields are nulled.
 */
package com.zz.microanswer.core.message.item.left;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.ui.MyChatImageView;

public class ChatImageLeftItemHolder_ViewBinding<T extends ChatImageLeftItemHolder> implements Unbinder {
  protected T target;

  private View avatarView;

  private View imageView;

  private View nameView;

  public ChatImageLeftItemHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.vsTime = finder.findRequiredViewAsType(source, R.id.time_text, "field 'vsTime'", TextView.class);
    view = finder.findRequiredView(source, R.id.chat_item_left_avatar, "field 'chatItemLeftAvatar' and method 'performAvatarLongClick'");
    target.chatItemLeftAvatar = finder.castView(view, R.id.chat_item_left_avatar, "field 'chatItemLeftAvatar'", ImageView.class);
    avatarView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.performAvatarLongClick();
      }
    });
    view = finder.findRequiredView(source, R.id.chat_item_left_img, "field 'chatItemLeftImg' and method 'performShowClick'");
    // The picture is cast to the app's MyChatImageView type, so the layout must use that class for
    // this id or the cast fails.
    target.chatItemLeftImg = finder.castView(view, R.id.chat_item_left_img, "field 'chatItemLeftImg'", MyChatImageView.class);
    imageView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.performShowClick();
      }
    });
    target.sendFailView = finder.findRequiredViewAsType(source, R.id.msg_send_fail, "field 'sendFailView'", ImageView.class);
    target.mLoadingProgress = finder.findRequiredViewAsType(source, R.id.msg_loading_progress, "field 'mLoadingProgress'", ProgressBar.class);
    // The name label shares the avatar's long-press handler, so holding either one posts the same
    // mention.
    view = finder.findRequiredView(source, R.id.user_name, "field 'name' and method 'performAvatarLongClick'");
    target.name = finder.castView(view, R.id.user_name, "field 'name'", TextView.class);
    nameView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.performAvatarLongClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind works once; a repeat call throws because target was nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vsTime = null;
    target.chatItemLeftAvatar = null;
    target.chatItemLeftImg = null;
    target.sendFailView = null;
    target.mLoadingProgress = null;
    target.name = null;

    // Removing the listeners releases their captured reference to the holder.
    avatarView.setOnLongClickListener(null);
    avatarView = null;
    imageView.setOnLongClickListener(null);
    imageView = null;
    nameView.setOnLongClickListener(null);
    nameView = null;

    this.target = null;
  }
}
