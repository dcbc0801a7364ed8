/*
 * Connects ChatGameRightItemHolder to its layout. The constructor looks up each required view,
 * assigns it to the holder's field, and attaches click and long-click listeners that call the
 * holder's avatar, card and long-press methods. unbind reverses all of this, once. The two views
 * that carry listeners are kept in their own fields, so unbind can still detach them after the
 * holder's references are cleared.
 */
package com.zz.microanswer.core.message.item.right;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class ChatGameRightItemHolder_ViewBinding<T extends ChatGameRightItemHolder> implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which marks this binding as spent.
   */
  protected T target;

  /**
   * The avatar view, kept only so unbind can remove its click listener.
   */
  private View view2131755931;

  /**
   * The game card view, kept so unbind can remove both its click and long-click listeners.
   */
  private View view2131755940;

  public ChatGameRightItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not in the layout, and the quoted field
    // description names the failing field in the error.
    target.vsTime = finder.findRequiredViewAsType(source, R.id.time_text, "field 'vsTime'", TextView.class);
    view = finder.findRequiredView(source, R.id.chat_item_right_avatar, "field 'chatItemRightAvatar' and method 'onClick'");
    target.chatItemRightAvatar = finder.castView(view, R.id.chat_item_right_avatar, "field 'chatItemRightAvatar'", ImageView.class);
    view2131755931 = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // quick double tap does not open the user page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.chatItemRightGameLayoutTitle = finder.findRequiredViewAsType(source, R.id.chat_item_right_game_layout_title, "field 'chatItemRightGameLayoutTitle'", TextView.class);
    target.chatItemRightGameLayoutContent = finder.findRequiredViewAsType(source, R.id.chat_item_right_game_layout_content, "field 'chatItemRightGameLayoutContent'", TextView.class);
    target.chatItemRightGameLayoutImg = finder.findRequiredViewAsType(source, R.id.chat_item_right_game_layout_img, "field 'chatItemRightGameLayoutImg'", ImageView.class);
    view = finder.findRequiredView(source, R.id.chat_item_right_game_layout, "field 'chatItemRightGameLayout', method 'jumpToGame', and method 'performLongClick'");
    target.chatItemRightGameLayout = finder.castView(view, R.id.chat_item_right_game_layout, "field 'chatItemRightGameLayout'", RelativeLayout.class);
    view2131755940 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToGame();
      }
    });
    // A plain listener with no debouncing; the value returned by performLongClick decides whether
    // the press is consumed.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.performLongClick();
      }
    });
    target.sendFailView = finder.findRequiredViewAsType(source, R.id.msg_send_fail, "field 'sendFailView'", ImageView.class);
    target.sendingBar = finder.findRequiredViewAsType(source, R.id.chat_sending_bar, "field 'sendingBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here instead of touching the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vsTime = null;
    target.chatItemRightAvatar = null;
    target.chatItemRightGameLayoutTitle = null;
    target.chatItemRightGameLayoutContent = null;
    target.chatItemRightGameLayoutImg = null;
    target.chatItemRightGameLayout = null;
    target.sendFailView = null;
    target.sendingBar = null;

    // Listeners are removed through the stored views, because the holder fields above are already
    // null.
    view2131755931.setOnClickListener(null);
    view2131755931 = null;
    view2131755940.setOnClickListener(null);
    view2131755940.setOnLongClickListener(null);
    view2131755940 = null;

    this.target = null;
  }
}
