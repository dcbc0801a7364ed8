/*
 * Attaches a ChatVideoLeftItemHolder to its layout: each view is found by id and stored in the
 * holder, and gestures are routed to the holder's handlers. Avatar and name long-presses go to
 * performAvatarLongClick, thumbnail and play-button long-presses to performLongClick, and
 * play-button taps to performPlayVideo. unbind clears the fields and listeners and may be called
 * only once.
 */
package com.zz.microanswer.core.message.item.left;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.ui.MyChatImageView;

public class ChatVideoLeftItemHolder_ViewBinding<T extends ChatVideoLeftItemHolder> implements Unbinder {
  protected T target;

  private View chatItemLeftAvatarView;

  private View chatItemLeftVideoView;

  private View nameView;

  /**
   * Kept because the play button is the only view here with both a click and a long-click
   * listener, and unbind removes both.
   */
  private View pleyerButView;

  public ChatVideoLeftItemHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Every lookup is required; a missing id stops binding with an error carrying the description
    // string.
    target.vsTime = finder.findRequiredViewAsType(source, R.id.time_text, "field 'vsTime'", TextView.class);
    view = finder.findRequiredView(source, R.id.chat_item_left_avatar, "field 'chatItemLeftAvatar' and method 'performAvatarLongClick'");
    target.chatItemLeftAvatar = finder.castView(view, R.id.chat_item_left_avatar, "field 'chatItemLeftAvatar'", ImageView.class);
    chatItemLeftAvatarView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.performAvatarLongClick();
      }
    });
    view = finder.findRequiredView(source, R.id.chat_item_left_video, "field 'chatItemLeftVideo' and method 'performLongClick'");
    target.chatItemLeftVideo = finder.castView(view, R.id.chat_item_left_video, "field 'chatItemLeftVideo'", MyChatImageView.class);
    chatItemLeftVideoView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.performLongClick();
      }
    });
    target.mLoadingProgress = finder.findRequiredViewAsType(source, R.id.msg_loading_progress, "field 'mLoadingProgress'", ProgressBar.class);
    view = finder.findRequiredView(source, R.id.user_name, "field 'name' and method 'performAvatarLongClick'");
    target.name = finder.castView(view, R.id.user_name, "field 'name'", TextView.class);
    nameView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.performAvatarLongClick();
      }
    });
    view = finder.findRequiredView(source, R.id.chat_item_left_player, "field 'pleyerBut', method 'performPlayVideo', and method 'performLongClick'");
    target.pleyerBut = finder.castView(view, R.id.chat_item_left_player, "field 'pleyerBut'", ImageView.class);
    pleyerButView = view;
    // DebouncingOnClickListener drops further clicks until the current one has been delivered, so
    // quick repeated taps do not each reach performPlayVideo.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.performPlayVideo();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.performLongClick();
      }
    });
    // circleProgressBar has no listener, so it needs no saved view for unbind.
    target.circleProgressBar = finder.findRequiredViewAsType(source, R.id.chat_item_right_video_progress, "field 'circleProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vsTime = null;
    target.chatItemLeftAvatar = null;
    target.chatItemLeftVideo = null;
    target.mLoadingProgress = null;
    target.name = null;
    target.pleyerBut = null;
    target.circleProgressBar = null;

    chatItemLeftAvatarView.setOnLongClickListener(null);
    chatItemLeftAvatarView = null;
    chatItemLeftVideoView.setOnLongClickListener(null);
    chatItemLeftVideoView = null;
    nameView.setOnLongClickListener(null);
    nameView = null;
    // Both listeners are removed, so the button no longer holds the holder through the anonymous
    // classes.
    pleyerButView.setOnClickListener(null);
    pleyerButView.setOnLongClickListener(null);
    pleyerButView = null;

    this.target = null;
  }
}
