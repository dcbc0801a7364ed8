/*
 * Connects a ChatMapRightItemHolder to its layout. The constructor looks up each required view by
 * id, stores it in the holder's matching field, and routes avatar clicks to onClick and map long
 * presses to performShowClick. unbind undoes this exactly once: it clears the holder's view
 * fields, detaches both listeners and drops the holder, so a second call throws
 * IllegalStateException.
 */
package com.zz.microanswer.core.message.item.right;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.ui.MyChatImageView;

public class ChatMapRightItemHolder_ViewBinding<T extends ChatMapRightItemHolder> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listeners from the same views they were set on.
   */
  private View view2131755931;

  private View view2131755952;

  public ChatMapRightItemHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.vsTime = finder.findRequiredViewAsType(source, R.id.time_text, "field 'vsTime'", TextView.class);
    view = finder.findRequiredView(source, R.id.chat_item_right_avatar, "field 'chatItemRightAvatar' and method 'onClick'");
    target.chatItemRightAvatar = finder.castView(view, R.id.chat_item_right_avatar, "field 'chatItemRightAvatar'", ImageView.class);
    view2131755931 = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables, so a fast
    // double tap opens the user screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.chat_item_right_map, "field 'chatItemRightMap' and method 'performShowClick'");
    target.chatItemRightMap = finder.castView(view, R.id.chat_item_right_map, "field 'chatItemRightMap'", MyChatImageView.class);
    view2131755952 = view;
    // The holder's return value is passed through, so the holder decides whether the long press is
    // consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.performShowClick();
      }
    });
    target.chatItemRightMapTitle = finder.findRequiredViewAsType(source, R.id.chat_item_right_map_title, "field 'chatItemRightMapTitle'", TextView.class);
    target.sendFailView = finder.findRequiredViewAsType(source, R.id.msg_send_fail, "field 'sendFailView'", ImageView.class);
    target.sendingBar = finder.findRequiredViewAsType(source, R.id.chat_sending_bar, "field 'sendingBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vsTime = null;
    target.chatItemRightAvatar = null;
    target.chatItemRightMap = null;
    target.chatItemRightMapTitle = null;
    target.sendFailView = null;
    target.sendingBar = null;

    // Removing the listeners stops these views from keeping a reference to the holder through the
    // anonymous listeners.
    view2131755931.setOnClickListener(null);
    view2131755931 = null;
    view2131755952.setOnLongClickListener(null);
    view2131755952 = null;

    this.target = null;
  }
}
