/*
 * Binds the ten views of a ChatGrantRightItemHolder row into the holder's fields and clears them
 * again in unbind. Every lookup is required, so a layout missing any of these ids fails at bind
 * time instead of leaving a null field. unbind may run once per binding; a second call throws.
 */
package com.zz.microanswer.core.message.item.right;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class ChatGrantRightItemHolder_ViewBinding<T extends ChatGrantRightItemHolder> implements Unbinder {
  protected T target;

  public ChatGrantRightItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.timeText = finder.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    target.chatItemRightAvatar = finder.findRequiredViewAsType(source, R.id.chat_item_right_avatar, "field 'chatItemRightAvatar'", ImageView.class);
    target.grantSureBut = finder.findRequiredViewAsType(source, R.id.grant_sure_but, "field 'grantSureBut'", TextView.class);
    // grantLine and grantCenterLine are bound as plain View with no type check; every other field
    // is cast to its declared widget class.
    target.grantLine = finder.findRequiredView(source, R.id.grant_line, "field 'grantLine'");
    target.grantCancelBut = finder.findRequiredViewAsType(source, R.id.grant_cancel_but, "field 'grantCancelBut'", TextView.class);
    target.grantCenterLine = finder.findRequiredView(source, R.id.grant_center_line, "field 'grantCenterLine'");
    target.grantContent = finder.findRequiredViewAsType(source, R.id.grant_content, "field 'grantContent'", TextView.class);
    target.grantResultBut = finder.findRequiredViewAsType(source, R.id.grant_result_but, "field 'grantResultBut'", TextView.class);
    target.chatItemRightGrantContent = finder.findRequiredViewAsType(source, R.id.chat_item_right_grant_content, "field 'chatItemRightGrantContent'", RelativeLayout.class);
    target.msgSendFail = finder.findRequiredViewAsType(source, R.id.msg_send_fail, "field 'msgSendFail'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field lets the holder drop the row's views. target is cleared last, so
    // the check above rejects a repeated call.
    target.timeText = null;
    target.chatItemRightAvatar = null;
    target.grantSureBut = null;
    target.grantLine = null;
    target.grantCancelBut = null;
    target.grantCenterLine = null;
    target.grantContent = null;
    target.grantResultBut = null;
    target.chatItemRightGrantContent = null;
    target.msgSendFail = null;

    this.target = null;
  }
}
