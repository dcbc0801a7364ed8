/*
 * Connects a ChatTextLeftItemHolder to its layout. The constructor looks up each view by id and
 * stores it in the holder's fields. It wires long-presses on the avatar and name to
 * performAvatarLongClick and on the text to performShowClick. unbind reverses this and may run
 * only once.
 */
package com.zz.microanswer.core.message.item.left;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class ChatTextLeftItemHolder_ViewBinding<T extends ChatTextLeftItemHolder> implements Unbinder {
  protected T target;

  private View chatItemLeftAvatarView;

  private View chatItemLeftTextView;

  private View nameView;

  public ChatTextLeftItemHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup is required: an id absent from the layout stops binding with an error carrying
    // the field description, so the layout must contain all five ids.
    target.vsTime = finder.findRequiredViewAsType(source, R.id.time_text, "field 'vsTime'", TextView.class);
    view = finder.findRequiredView(source, R.id.chat_item_left_avatar, "field 'chatItemLeftAvatar' and method 'performAvatarLongClick'");
    target.chatItemLeftAvatar = finder.castView(view, R.id.chat_item_left_avatar, "field 'chatItemLeftAvatar'", ImageView.class);
    // The raw view is kept so unbind can remove the listener it received.
    chatItemLeftAvatarView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.performAvatarLongClick();
      }
    });
    view = finder.findRequiredView(source, R.id.chat_item_left_text, "field 'chatItemLeftText' and method 'performShowClick'");
    target.chatItemLeftText = finder.castView(view, R.id.chat_item_left_text, "field 'chatItemLeftText'", TextView.class);
    chatItemLeftTextView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.performShowClick();
      }
    });
    target.sendFailView = finder.findRequiredViewAsType(source, R.id.msg_send_fail, "field 'sendFailView'", ImageView.class);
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
    // A second call throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vsTime = null;
    target.chatItemLeftAvatar = null;
    target.chatItemLeftText = null;
    target.sendFailView = null;
    target.name = null;

    // Removing the listeners drops the anonymous classes that hold the holder, so the views no
    // longer reference it.
    chatItemLeftAvatarView.setOnLongClickListener(null);
    chatItemLeftAvatarView = null;
    chatItemLeftTextView.setOnLongClickListener(null);
    chatItemLeftTextView = null;
    nameView.setOnLongClickListener(null);
    nameView = null;

    this.target = null;
  }
}
