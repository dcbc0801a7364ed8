/*
 * Connects a ChatReportLeftItemHolder to its row layout. Each view is looked up by id and stored
 * in the holder's fields. Long-click listeners on the avatar and the report card forward to
 * performAvatarLongClick and performShowClick. The row-wide tap is set by the holder itself, not
 * here. unbind clears the fields, detaches both listeners and drops the target, so it can run only
 * once.
 */
package com.zz.microanswer.core.message.item.left;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class ChatReportLeftItemHolder_ViewBinding<T extends ChatReportLeftItemHolder> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the long-click listeners from these views.
   */
  private View avatarView;
    private View reportLayoutView;

    public ChatReportLeftItemHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Required lookups raise an error naming the described field when the layout lacks the id.
    target.timeText = finder.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
      View view = finder.findRequiredView(source, R.id.chat_item_left_avatar, "field 'chatItemLeftAvatar' and method 'performAvatarLongClick'");
      target.chatItemLeftAvatar = finder.castView(view, R.id.chat_item_left_avatar, "field 'chatItemLeftAvatar'", ImageView.class);
      avatarView = view;
      view.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View p0) {
              return target.performAvatarLongClick();
          }
      });
    target.chatItemReportTitle = finder.findRequiredViewAsType(source, R.id.chat_item_report_title, "field 'chatItemReportTitle'", TextView.class);
    target.chatItemReportImg = finder.findRequiredViewAsType(source, R.id.chat_item_report_img, "field 'chatItemReportImg'", ImageView.class);
    target.chatItemRightContent = finder.findRequiredViewAsType(source, R.id.chat_item_right_content, "field 'chatItemRightContent'", TextView.class);
      view = finder.findRequiredView(source, R.id.chat_item_left_report_layout, "field 'reportLayout' and method 'performShowClick'");
      target.reportLayout = finder.castView(view, R.id.chat_item_left_report_layout, "field 'reportLayout'", RelativeLayout.class);
      reportLayoutView = view;
      view.setOnLongClickListener(new View.OnLongClickListener() {
          @Override
          public boolean onLongClick(View p0) {
              return target.performShowClick();
          }
      });
  }


  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind again throws, since the first call cleared the target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.timeText = null;
    target.chatItemLeftAvatar = null;
    target.chatItemReportTitle = null;
    target.chatItemReportImg = null;
    target.chatItemRightContent = null;
    target.reportLayout = null;
      // Detaching the listeners stops the views from calling back into a holder whose fields are
      // now null.
      avatarView.setOnLongClickListener(null);
      avatarView = null;
    reportLayoutView.setOnLongClickListener(null);
      reportLayoutView = null;
      this.target = null;
  }
}
