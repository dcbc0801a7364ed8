/*
 * Connects DynamicMessageListViewHolder to its layout: finds the five annotated views by id, casts
 * them into the holder's fields, and wires three clickable views to the holder's onClick(View).
 * The row container rl_message_item is looked up only for its click and has no field. unbind
 * reverses this work and may run only once.
 */
package com.zz.microanswer.core.discover.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class DynamicMessageListViewHolder_ViewBinding<T extends DynamicMessageListViewHolder> implements Unbinder {
  protected T target;

  /**
   * userImgView, contentView and messageItemView are kept so unbind can detach their listeners.
   */
  private View userImgView;

  private View contentView;

  private View messageItemView;

  public DynamicMessageListViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.iv_user_img, "field 'userImg' and method 'onClick'");
    target.userImg = finder.castView(view, R.id.iv_user_img, "field 'userImg'", ImageView.class);
    userImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is forwarded so onClick can tell the three sources apart by id.
        target.onClick(p0);
      }
    });
    target.userNick = finder.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'userNick'", TextView.class);
    target.addTime = finder.findRequiredViewAsType(source, R.id.tv_add_time, "field 'addTime'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_content, "field 'content' and method 'onClick'");
    target.content = finder.castView(view, R.id.tv_content, "field 'content'", TextView.class);
    contentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.contentMessage = finder.findRequiredViewAsType(source, R.id.tv_content_message, "field 'contentMessage'", TextView.class);
    // Required even though no field holds it; a layout without rl_message_item fails here.
    view = finder.findRequiredView(source, R.id.rl_message_item, "method 'onClick'");
    messageItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userImg = null;
    target.userNick = null;
    target.addTime = null;
    target.content = null;
    target.contentMessage = null;

    // Removing the listeners stops views that outlive the holder from calling onClick on it.
    userImgView.setOnClickListener(null);
    userImgView = null;
    contentView.setOnClickListener(null);
    contentView = null;
    messageItemView.setOnClickListener(null);
    messageItemView = null;

    this.target = null;
  }
}
