/*
 * Connects a ChatMapLeftItemHolder to its row layout. The constructor looks up each view by id,
 * stores it in the holder's fields and attaches long-click listeners that forward to the holder's
 * methods; unbind reverses this. The avatar and the name both route to performAvatarLongClick,
 * while the map thumbnail routes to performShowClick. The views carrying listeners are also kept
 * here, so unbind can detach them after clearing the holder's fields.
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

public class ChatMapLeftItemHolder_ViewBinding<T extends ChatMapLeftItemHolder> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the long-click listeners set on these views.
   */
  private View avatarView;
    private View mapView;
    private View nameView;

    public ChatMapLeftItemHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each required lookup fails with an error naming the described field if the layout lacks that
    // id.
    target.vsTime = finder.findRequiredViewAsType(source, R.id.time_text, "field 'vsTime'", TextView.class);
      View view = finder.findRequiredView(source, R.id.chat_item_left_avatar, "field 'chatItemLeftAvatar' and method 'performAvatarLongClick'");
      target.chatItemLeftAvatar = finder.castView(view, R.id.chat_item_left_avatar, "field 'chatItemLeftAvatar'", ImageView.class);
      avatarView = view;
      // Returning the holder's result lets the holder consume the long press.
      view.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View p0) {
              return target.performAvatarLongClick();
          }
      });
      view = finder.findRequiredView(source, R.id.chat_item_left_map, "field 'chatItemLeftMap' and method 'performShowClick'");
    target.chatItemLeftMap = finder.castView(view, R.id.chat_item_left_map, "field 'chatItemLeftMap'", MyChatImageView.class);
      mapView = view;
      view.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View p0) {
              return target.performShowClick();
          }
      });
    target.chatItemLeftMapTitle = finder.findRequiredViewAsType(source, R.id.chat_item_left_map_title, "field 'chatItemLeftMapTitle'", TextView.class);
    target.sendFailView = finder.findRequiredViewAsType(source, R.id.msg_send_fail, "field 'sendFailView'", ImageView.class);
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
  }


  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here rather than failing later on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vsTime = null;
    target.chatItemLeftAvatar = null;
    target.chatItemLeftMap = null;
    target.chatItemLeftMapTitle = null;
    target.sendFailView = null;
    target.mLoadingProgress = null;
    target.name = null;
      // Listeners are removed so the views no longer call back into the holder after unbinding.
      avatarView.setOnLongClickListener(null);
      avatarView = null;
    mapView.setOnLongClickListener(null);
      mapView = null;
      nameView.setOnLongClickListener(null);
      nameView = null;
      this.target = null;
  }
}
