/*
 * Connects TextDynamicActivity's annotated view fields to the layout and routes clicks to its
 * handler methods. The constructor looks up each view through Finder, assigns it to the activity,
 * and for clickable views keeps the view and attaches a listener. unbind reverses this by clearing
 * the fields and the listeners. The avatar and the nick both call userInfo.
 */
package com.zz.microanswer.core.discover.dynamic;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class TextDynamicActivity_ViewBinding<T extends TextDynamicActivity> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View view2131755457;

  private View view2131755452;

  private View view2131755453;

  private View view2131755456;

  private View view2131755260;

  public TextDynamicActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The required lookups throw when the view is missing; the description string names the field
    // and method in that error.
    target.title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_discover_chat_to, "field 'chatTo' and method 'chat'");
    target.chatTo = finder.castView(view, R.id.tv_discover_chat_to, "field 'chatTo'", TextView.class);
    view2131755457 = view;
    // The debouncing listener drops rapid repeat clicks, so chat and praise are not started twice
    // by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chat();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_user_img, "field 'userImg' and method 'userInfo'");
    target.userImg = finder.castView(view, R.id.iv_user_img, "field 'userImg'", ImageView.class);
    view2131755452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_user_nick, "field 'userNick' and method 'userInfo'");
    target.userNick = finder.castView(view, R.id.tv_user_nick, "field 'userNick'", TextView.class);
    view2131755453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.userInfo();
      }
    });
    target.addTime = finder.findRequiredViewAsType(source, R.id.tv_add_time, "field 'addTime'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_discover_praise, "field 'praise' and method 'praise'");
    target.praise = finder.castView(view, R.id.tv_discover_praise, "field 'praise'", TextView.class);
    view2131755456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.praise();
      }
    });
    target.delete = finder.findRequiredViewAsType(source, R.id.rl_dynamic_delete, "field 'delete'", RelativeLayout.class);
    target.content = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'content'", TextView.class);
    // The back button is bound only to a method, so no field is assigned.
    view = finder.findRequiredView(source, R.id.iv_title_back, "method 'onClick'");
    view2131755260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.chatTo = null;
    target.userImg = null;
    target.userNick = null;
    target.addTime = null;
    target.praise = null;
    target.delete = null;
    target.content = null;

    // Removing the listeners stops the views from keeping the activity alive after unbinding.
    view2131755457.setOnClickListener(null);
    view2131755457 = null;
    view2131755452.setOnClickListener(null);
    view2131755452 = null;
    view2131755453.setOnClickListener(null);
    view2131755453 = null;
    view2131755456.setOnClickListener(null);
    view2131755456 = null;
    view2131755260.setOnClickListener(null);
    view2131755260 = null;

    this.target = null;
  }
}
