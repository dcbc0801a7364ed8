/*
 * Connects the emoji-message row's five views to their holder fields by view id; each required
 * lookup fails with the field name if the view is missing. unbind clears those fields and the
 * stored target, and calling it a second time throws IllegalStateException.
 */
package com.zz.microanswer.core.message.item.right;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

import pl.droidsonroids.gif.GifImageView;

public class ChatFaceRightItemHolder_ViewBinding<T extends ChatFaceRightItemHolder> implements Unbinder {
  protected T target;

  public ChatFaceRightItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.vsTime = finder.findRequiredViewAsType(source, R.id.time_text, "field 'vsTime'", TextView.class);
    target.chatItemRightAvatar = finder.findRequiredViewAsType(source, R.id.chat_item_right_avatar, "field 'chatItemRightAvatar'", ImageView.class);
    target.chatItemRightFace = finder.findRequiredViewAsType(source, R.id.chat_item_right_face, "field 'chatItemRightFace'", GifImageView.class);
    target.msgSendFail = finder.findRequiredViewAsType(source, R.id.msg_send_fail, "field 'msgSendFail'", ImageView.class);
    target.sendingBar = finder.findRequiredViewAsType(source, R.id.chat_sending_bar, "field 'sendingBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vsTime = null;
    target.chatItemRightAvatar = null;
    target.chatItemRightFace = null;
    target.msgSendFail = null;
    target.sendingBar = null;

    this.target = null;
  }
}
