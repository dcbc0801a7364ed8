/*
 * Assigns the eight view fields of a ChatDynamicRightItemHolder from their required layout ids,
 * and unbind clears them. No listeners are set here; the holder attaches its own click handlers
 * after ButterKnife.bind returns. A missing id makes the required lookup fail during binding.
 */
package com.zz.microanswer.core.message.item.right;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.ui.MyChatImageView;

public class ChatDynamicRightItemHolder_ViewBinding<T extends ChatDynamicRightItemHolder> implements Unbinder {
  protected T target;

  public ChatDynamicRightItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.timeText = finder.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    target.chatItemLeftAvatar = finder.findRequiredViewAsType(source, R.id.chat_item_right_avatar, "field 'chatItemLeftAvatar'", ImageView.class);
    target.chatItemLeftDynamicImg = finder.findRequiredViewAsType(source, R.id.chat_item_right_dynamic_img, "field 'chatItemLeftDynamicImg'", MyChatImageView.class);
    target.chatItemLeftDynamicTitle = finder.findRequiredViewAsType(source, R.id.chat_item_right_dynamic_title, "field 'chatItemLeftDynamicTitle'", TextView.class);
    target.chatItemLeftDynamicContent = finder.findRequiredViewAsType(source, R.id.chat_item_right_dynamic_content, "field 'chatItemLeftDynamicContent'", TextView.class);
    target.videoTimeText = finder.findRequiredViewAsType(source, R.id.video_time_text, "field 'videoTimeText'", TextView.class);
    target.msgSendFail = finder.findRequiredViewAsType(source, R.id.msg_send_fail, "field 'msgSendFail'", ImageView.class);
    target.mLoadingProgress = finder.findRequiredViewAsType(source, R.id.msg_loading_progress, "field 'mLoadingProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the holder's references to the row's views.
    target.timeText = null;
    target.chatItemLeftAvatar = null;
    target.chatItemLeftDynamicImg = null;
    target.chatItemLeftDynamicTitle = null;
    target.chatItemLeftDynamicContent = null;
    target.videoTimeText = null;
    target.msgSendFail = null;
    target.mLoadingProgress = null;

    this.target = null;
  }
}
