/*
 * Wires a game chat item holder to its layout. The constructor looks up six required views by id,
 * casts each to its field type and stores it on the target. It also hooks the game card's click to
 * jumpToGame and its long press to performLongClick. The card view is kept in its own field so
 * unbind can still detach both listeners after the target's fields are nulled, and unbind undoes
 * the binding exactly once.
 */
package com.zz.microanswer.core.message.item.left;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class ChatGameLeftItemHolder_ViewBinding<T extends ChatGameLeftItemHolder> implements Unbinder {
  protected T target;

  private View gameLayoutView;

  public ChatGameLeftItemHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.vsTime = finder.findRequiredViewAsType(source, R.id.time_text, "field 'vsTime'", TextView.class);
    target.chatItemLeftAvatar = finder.findRequiredViewAsType(source, R.id.chat_item_left_avatar, "field 'chatItemLeftAvatar'", ImageView.class);
    target.chatItemLeftGameLayoutTitle = finder.findRequiredViewAsType(source, R.id.chat_item_left_game_layout_title, "field 'chatItemLeftGameLayoutTitle'", TextView.class);
    target.chatItemLeftGameLayoutContent = finder.findRequiredViewAsType(source, R.id.chat_item_left_game_layout_content, "field 'chatItemLeftGameLayoutContent'", TextView.class);
    target.chatItemLeftGameLayoutImg = finder.findRequiredViewAsType(source, R.id.chat_item_left_game_layout_img, "field 'chatItemLeftGameLayoutImg'", ImageView.class);
    // One lookup serves the field and both listeners, so the description names all three in the
    // error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.chat_item_left_game_layout, "field 'chatItemLeftGameLayout', method 'jumpToGame', and method 'performLongClick'");
    target.chatItemLeftGameLayout = finder.castView(view, R.id.chat_item_left_game_layout, "field 'chatItemLeftGameLayout'", RelativeLayout.class);
    gameLayoutView = view;
    // The debouncing listener drops a second click that lands before the first one's reset has run
    // on the main thread, so a quick double tap calls jumpToGame once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToGame();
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
    // A second unbind fails here, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vsTime = null;
    target.chatItemLeftAvatar = null;
    target.chatItemLeftGameLayoutTitle = null;
    target.chatItemLeftGameLayoutContent = null;
    target.chatItemLeftGameLayoutImg = null;
    target.chatItemLeftGameLayout = null;

    gameLayoutView.setOnClickListener(null);
    gameLayoutView.setOnLongClickListener(null);
    gameLayoutView = null;

    this.target = null;
  }
}
