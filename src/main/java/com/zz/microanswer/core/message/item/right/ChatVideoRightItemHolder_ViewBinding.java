/*
 * Connects the views of a video message row to ChatVideoRightItemHolder and forwards their taps.
 * The constructor finds each required view, casts it and stores it in the holder's fields. The
 * avatar's debounced click goes to onClick, a long press on the thumbnail goes to
 * performLongClick, and the play button gets both a debounced click for playback and a long press
 * for the menu. The three listener views are kept in fields so that unbind can detach every
 * listener, then clear the holder fields and the target.
 */
package com.zz.microanswer.core.message.item.right;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.ui.MyChatImageView;

/**
 * @description 代码由compiler来填写
 */

public class ChatVideoRightItemHolder_ViewBinding<T extends ChatVideoRightItemHolder> implements Unbinder {
  protected T target;

  /**
   * Avatar view, kept so unbind can remove its click listener.
   */
  private View view2131755931;

  /**
   * Thumbnail view, kept so unbind can remove its long-press listener.
   */
  private View view2131755954;

  /**
   * Play button view, which carries both a click and a long-press listener.
   */
  private View view2131755955;

  public ChatVideoRightItemHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.vsTime = finder.findRequiredViewAsType(source, R.id.time_text, "field 'vsTime'", TextView.class);
    view = finder.findRequiredView(source, R.id.chat_item_right_avatar, "field 'chatItemRightAvatar' and method 'onClick'");
    target.chatItemRightAvatar = finder.castView(view, R.id.chat_item_right_avatar, "field 'chatItemRightAvatar'", ImageView.class);
    view2131755931 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.chat_item_right_video, "field 'chatItemRightVideo' and method 'performLongClick'");
    target.chatItemRightVideo = finder.castView(view, R.id.chat_item_right_video, "field 'chatItemRightVideo'", MyChatImageView.class);
    view2131755954 = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.performLongClick();
      }
    });
    target.sendFailView = finder.findRequiredViewAsType(source, R.id.msg_send_fail, "field 'sendFailView'", ImageView.class);
    target.uploadBg = finder.findRequiredViewAsType(source, R.id.upload_bg, "field 'uploadBg'", FrameLayout.class);
    target.loading = finder.findRequiredViewAsType(source, R.id.msg_loading_progress, "field 'loading'", ProgressBar.class);
    // One lookup serves the field and both handlers, so the description names all three for the
    // missing-view error.
    view = finder.findRequiredView(source, R.id.chat_item_right_video_player, "field 'playerBut', method 'performeVideoPlayer', and method 'performLongClick'");
    target.playerBut = finder.castView(view, R.id.chat_item_right_video_player, "field 'playerBut'", FrameLayout.class);
    view2131755955 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.performeVideoPlayer();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.performLongClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice fails here, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vsTime = null;
    target.chatItemRightAvatar = null;
    target.chatItemRightVideo = null;
    target.sendFailView = null;
    target.uploadBg = null;
    target.loading = null;
    target.playerBut = null;

    view2131755931.setOnClickListener(null);
    view2131755931 = null;
    view2131755954.setOnLongClickListener(null);
    view2131755954 = null;
    // The play button has two listeners, so both are cleared before its reference is dropped.
    view2131755955.setOnClickListener(null);
    view2131755955.setOnLongClickListener(null);
    view2131755955 = null;

    this.target = null;
  }
}
