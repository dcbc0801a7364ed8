/*
 * Binds ChatGrantLeftItemHolder's eight view fields to required views in its layout and attaches
 * two long-press listeners: the avatar calls performAvatarLongClick and the grant panel calls
 * performShowClick. Tap listeners for those views come from the holder's own constructor, not from
 * here. The two views with listeners are kept in fields so unbind can clear the listeners after
 * nulling the target's fields.
 */
package com.zz.microanswer.core.message.item.left;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class ChatGrantLeftItemHolder_ViewBinding<T extends ChatGrantLeftItemHolder> implements Unbinder {
  protected T target;

  private View avatarView;

  private View grantContentView;

  public ChatGrantLeftItemHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.timeText = finder.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    // The avatar lookup serves both the field and the listener, so a missing view reports both in
    // its error text.
    view = finder.findRequiredView(source, R.id.chat_item_left_avatar, "field 'chatItemLeftAvatar' and method 'performAvatarLongClick'");
    target.chatItemLeftAvatar = finder.castView(view, R.id.chat_item_left_avatar, "field 'chatItemLeftAvatar'", ImageView.class);
    avatarView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.performAvatarLongClick();
      }
    });
    target.grantContent = finder.findRequiredViewAsType(source, R.id.grant_content, "field 'grantContent'", TextView.class);
    // grantLine is kept as a plain View, so no cast is made.
    target.grantLine = finder.findRequiredView(source, R.id.grant_line, "field 'grantLine'");
    target.grantResultBut = finder.findRequiredViewAsType(source, R.id.grant_result_but, "field 'grantResultBut'", TextView.class);
    view = finder.findRequiredView(source, R.id.chat_item_right_grant_content, "field 'chatItemRightGrantContent' and method 'performShowClick'");
    target.chatItemRightGrantContent = finder.castView(view, R.id.chat_item_right_grant_content, "field 'chatItemRightGrantContent'", RelativeLayout.class);
    grantContentView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.performShowClick();
      }
    });
    target.msgSendFail = finder.findRequiredViewAsType(source, R.id.msg_send_fail, "field 'msgSendFail'", ImageView.class);
    target.disagreeContent = finder.findRequiredViewAsType(source, R.id.chat_item_right_disagree_grant_content, "field 'disagreeContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run once; a second call throws because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timeText = null;
    target.chatItemLeftAvatar = null;
    target.grantContent = null;
    target.grantLine = null;
    target.grantResultBut = null;
    target.chatItemRightGrantContent = null;
    target.msgSendFail = null;
    target.disagreeContent = null;

    // Detaching the listeners drops their captured references to the holder.
    avatarView.setOnLongClickListener(null);
    avatarView = null;
    grantContentView.setOnLongClickListener(null);
    grantContentView = null;

    this.target = null;
  }
}
