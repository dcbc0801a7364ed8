/*
 * Fills the holder's view fields by resource id and attaches the two long-press listeners that
 * forward to the holder's methods; unbind undoes both. Each lookup is required, so a layout that
 * lacks one of these views fails during construction with an error that carries the field
 * description. The avatar view and the cover view are also kept in their own fields, because
 * unbind needs them to remove the listeners after the holder's fields have been cleared.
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

public class ChatDynamicLeftItemHolder_ViewBinding<T extends ChatDynamicLeftItemHolder> implements Unbinder {
  /**
   * Holder being bound; it is null once unbind has run.
   */
  protected T target;

  /**
   * Avatar view, kept so unbind can remove its long-press listener.
   */
  private View view2131755881;

  /**
   * Cover image view, kept for the same reason.
   */
  private View view2131755892;

  public ChatDynamicLeftItemHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.timeText = finder.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    // The raw view is found first so that the listener can be set on it after castView checks that
    // it is an ImageView.
    view = finder.findRequiredView(source, R.id.chat_item_left_avatar, "field 'chatItemLeftAvatar' and method 'performAvatarLongClick'");
    target.chatItemLeftAvatar = finder.castView(view, R.id.chat_item_left_avatar, "field 'chatItemLeftAvatar'", ImageView.class);
    view2131755881 = view;
    // The holder's return value becomes the long-press result.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.performAvatarLongClick();
      }
    });
    view = finder.findRequiredView(source, R.id.chat_item_left_dynamic_img, "field 'chatItemLeftDynamicImg' and method 'performShowClick'");
    target.chatItemLeftDynamicImg = finder.castView(view, R.id.chat_item_left_dynamic_img, "field 'chatItemLeftDynamicImg'", MyChatImageView.class);
    view2131755892 = view;
    // The cover's long press forwards to performShowClick in the same way.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.performShowClick();
      }
    });
    target.chatItemLeftDynamicTitle = finder.findRequiredViewAsType(source, R.id.chat_item_left_dynamic_title, "field 'chatItemLeftDynamicTitle'", TextView.class);
    target.chatItemLeftDynamicContent = finder.findRequiredViewAsType(source, R.id.chat_item_left_dynamic_content, "field 'chatItemLeftDynamicContent'", TextView.class);
    target.videoTimeText = finder.findRequiredViewAsType(source, R.id.video_time_text, "field 'videoTimeText'", TextView.class);
    target.msgSendFail = finder.findRequiredViewAsType(source, R.id.msg_send_fail, "field 'msgSendFail'", ImageView.class);
    target.mLoadingProgress = finder.findRequiredViewAsType(source, R.id.msg_loading_progress, "field 'mLoadingProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timeText = null;
    target.chatItemLeftAvatar = null;
    target.chatItemLeftDynamicImg = null;
    target.chatItemLeftDynamicTitle = null;
    target.chatItemLeftDynamicContent = null;
    target.videoTimeText = null;
    target.msgSendFail = null;
    target.mLoadingProgress = null;

    // Removing the listeners lets the views drop the anonymous listeners that point back at the
    // holder.
    view2131755881.setOnLongClickListener(null);
    view2131755881 = null;
    view2131755892.setOnLongClickListener(null);
    view2131755892 = null;

    this.target = null;
  }
}
