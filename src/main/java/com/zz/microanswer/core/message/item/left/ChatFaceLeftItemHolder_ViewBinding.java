/*
 * Wires ChatFaceLeftItemHolder to its layout: the constructor finds the five required views by id
 * and stores them in the holder's fields. It also attaches long-click listeners to the avatar and
 * the name, and both forward to performAvatarLongClick. unbind reverses this by nulling the fields
 * and removing those listeners.
 */
package com.zz.microanswer.core.message.item.left;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

import pl.droidsonroids.gif.GifImageView;

public class ChatFaceLeftItemHolder_ViewBinding<T extends ChatFaceLeftItemHolder> implements Unbinder {
  protected T target;

  /**
   * These two views are kept only so that unbind can remove their long-click listeners.
   */
  private View avatarView;
  private View nameView;

  public ChatFaceLeftItemHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.vsTime = finder.findRequiredViewAsType(source, R.id.time_text, "field 'vsTime'", TextView.class);
    View view = finder.findRequiredView(source, R.id.chat_item_left_avatar, "field 'chatItemLeftAvatar' and method 'performAvatarLongClick'");
    target.chatItemLeftAvatar = finder.castView(view, R.id.chat_item_left_avatar, "field 'chatItemLeftAvatar'", ImageView.class);
    avatarView = view;
    // The listener returns the holder's result, so the press is consumed whenever
    // performAvatarLongClick returns true.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View view) {
        return target.performAvatarLongClick();
      }
    });
    target.chatItemLeftFace = finder.findRequiredViewAsType(source, R.id.chat_item_left_face, "field 'chatItemLeftFace'", GifImageView.class);
    view = finder.findRequiredView(source, R.id.user_name, "field 'name' and method 'performAvatarLongClick'");
    target.name = finder.castView(view, R.id.user_name, "field 'name'", TextView.class);
    nameView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View view) {
        return target.performAvatarLongClick();
      }
    });
    target.mLoadingProgress = finder.findRequiredViewAsType(source, R.id.msg_loading_progress, "field 'mLoadingProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vsTime = null;
    target.chatItemLeftAvatar = null;
    target.chatItemLeftFace = null;
    target.name = null;
    target.mLoadingProgress = null;

    // The listeners are detached before the references are dropped, so these views no longer call
    // into the holder.
    avatarView.setOnLongClickListener(null);
    avatarView = null;
    nameView.setOnLongClickListener(null);
    nameView = null;

    this.target = null;
  }
}
