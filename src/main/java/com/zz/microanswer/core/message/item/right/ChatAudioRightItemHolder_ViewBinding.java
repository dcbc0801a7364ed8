/*
 * Wires a ChatAudioRightItemHolder to its layout views through ButterKnife's Finder, and unbind
 * undoes that wiring. The constructor assigns the seven view fields, hooks a debounced click on
 * the avatar to onClick and a long click on the audio layout to performShowClick. It keeps those
 * two views so unbind can detach their listeners. Each lookup is required, so a missing id fails
 * during binding instead of leaving a null field.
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

public class ChatAudioRightItemHolder_ViewBinding<T extends ChatAudioRightItemHolder> implements Unbinder {
  protected T target;

  /**
   * The avatar view, kept so that unbind can remove its click listener.
   */
  private View view2131755931;

  /**
   * The audio layout, kept so that unbind can remove its long-click listener.
   */
  private View view2131755932;

  public ChatAudioRightItemHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.vsTime = finder.findRequiredViewAsType(source, R.id.time_text, "field 'vsTime'", TextView.class);
    view = finder.findRequiredView(source, R.id.chat_item_right_avatar, "field 'chatItemRightAvatar' and method 'onClick'");
    target.chatItemRightAvatar = finder.castView(view, R.id.chat_item_right_avatar, "field 'chatItemRightAvatar'", ImageView.class);
    view2131755931 = view;
    // DebouncingOnClickListener ignores further clicks until the one it handled has been
    // processed, so a quick double tap opens UserActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.chatItemRightAudioImg = finder.findRequiredViewAsType(source, R.id.chat_item_right_audio_img, "field 'chatItemRightAudioImg'", ImageView.class);
    target.chatItemRightAudioTime = finder.findRequiredViewAsType(source, R.id.chat_item_right_audio_time, "field 'chatItemRightAudioTime'", TextView.class);
    view = finder.findRequiredView(source, R.id.chat_item_right_audio_layout, "field 'audioLayout' and method 'performShowClick'");
    target.audioLayout = view;
    view2131755932 = view;
    // The holder's return value is passed straight through, so the holder decides whether the long
    // press is consumed.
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
    // A second unbind throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vsTime = null;
    target.chatItemRightAvatar = null;
    target.chatItemRightAudioImg = null;
    target.chatItemRightAudioTime = null;
    target.audioLayout = null;
    target.sendFailView = null;
    target.sendingBar = null;

    // Removing the listeners stops the views from referring back to the holder after unbinding.
    view2131755931.setOnClickListener(null);
    view2131755931 = null;
    view2131755932.setOnLongClickListener(null);
    view2131755932 = null;

    this.target = null;
  }
}
