/*
 * Connects the views of a text message row to ChatTextRightItemHolder and forwards their taps. The
 * constructor finds each required view in source and stores it in the holder's fields. It puts a
 * debounced click listener on the avatar that calls onClick, and a long-press listener on the text
 * that calls performShowClick. Both listener views are kept in fields so unbind can detach them;
 * unbind then clears every bound holder field and the target.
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

/**
 * @description 代码由compiler来填写
 */

public class ChatTextRightItemHolder_ViewBinding<T extends ChatTextRightItemHolder> implements Unbinder {
  protected T target;

  /**
   * Avatar view, kept only so unbind can remove its click listener.
   */
  private View view2131755931;

  /**
   * Text view, kept only so unbind can remove its long-press listener.
   */
  private View view2131755949;

  public ChatTextRightItemHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.vsTime = finder.findRequiredViewAsType(source, R.id.time_text, "field 'vsTime'", TextView.class);
    // The description string goes into the exception findRequiredView throws if the layout lacks
    // this id.
    view = finder.findRequiredView(source, R.id.chat_item_right_avatar, "field 'chatItemRightAvatar' and method 'onClick'");
    target.chatItemRightAvatar = finder.castView(view, R.id.chat_item_right_avatar, "field 'chatItemRightAvatar'", ImageView.class);
    view2131755931 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.chat_item_right_text, "field 'chatItemRightText' and method 'performShowClick'");
    target.chatItemRightText = finder.castView(view, R.id.chat_item_right_text, "field 'chatItemRightText'", TextView.class);
    view2131755949 = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.performShowClick();
      }
    });
    target.sendFailView = finder.findRequiredViewAsType(source, R.id.msg_send_fail, "field 'sendFailView'", ImageView.class);
    target.sendingBar = finder.findRequiredViewAsType(source, R.id.chat_sending_bar, "field 'sendingBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vsTime = null;
    target.chatItemRightAvatar = null;
    target.chatItemRightText = null;
    target.sendFailView = null;
    target.sendingBar = null;

    view2131755931.setOnClickListener(null);
    view2131755931 = null;
    view2131755949.setOnLongClickListener(null);
    view2131755949 = null;

    this.target = null;
  }
}
