/*
 * Binds the views of a home feed item into a HomeItemViewHolder and wires the clickable ones to
 * the holder's handlers. The constructor looks up each view by id in source through the Finder,
 * casts it and stores it in a target field. Six of those views also get a debouncing click
 * listener that calls onClick, praise, comment, chat or share on the target, and they are kept in
 * private fields so their listeners can be detached later. unbind clears every target field and
 * listener and then drops the target, so it can run only once per binding.
 */
package com.zz.microanswer.core.home.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.core.home.ui.ShowDynamicImageLayout;
import com.zz.microanswer.ui.ExpandableTextView;

/**
 * T is bounded by HomeItemViewHolder, so any subclass of it can be bound through the same field
 * assignments.
 */
public class HomeItemViewHolder_ViewBinding<T extends HomeItemViewHolder> implements Unbinder {
  /**
   * Holds the views that got click listeners, kept only so unbind can remove those listeners;
   * views without handlers need no such field.
   */
  private View viewUserImg;
  private View viewUserNick;
  private View viewPraise;
  private View viewHomeComment;
  private View viewChatTo;
  private View viewHomeShare;
  protected T target;

  public HomeItemViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error quoting this description if the layout lacks the id,
    // and castView does the same if the view is not an ImageView, so a layout missing a bound view
    // fails at binding time rather than later.
    view = finder.findRequiredView(source, R.id.iv_user_img, "field 'userImg' and method 'onClick'");
    target.userImg = finder.castView(view, R.id.iv_user_img, "field 'userImg'", ImageView.class);
    viewUserImg=view;
    // DebouncingOnClickListener drops a click that comes right after one it has just handled, so a
    // quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // The nickname shares onClick with the avatar, so tapping either one runs the same handler.
    view = finder.findRequiredView(source, R.id.tv_user_nick, "field 'userNick' and method 'onClick'");
    target.userNick = finder.castView(view, R.id.tv_user_nick, "field 'userNick'", TextView.class);
    viewUserNick=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // Views without handlers are found and cast in one call and are not kept in a private field.
    target.tvPublish = finder.findRequiredViewAsType(source, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    target.addTime = finder.findRequiredViewAsType(source, R.id.tv_add_time, "field 'addTime'", TextView.class);
    target.viewLine = finder.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.content = finder.findRequiredViewAsType(source, R.id.tv_discover_content, "field 'content'", ExpandableTextView.class);
    target.tvExpand = finder.findRequiredViewAsType(source, R.id.expand_collapse, "field 'tvExpand'", TextView.class);
    target.imageLayout = finder.findRequiredViewAsType(source, R.id.image_layout, "field 'imageLayout'", ShowDynamicImageLayout.class);
    target.location = finder.findRequiredViewAsType(source, R.id.tv_discover_location, "field 'location'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_discover_praise, "field 'tvPraise' and method 'praise'");
    target.tvPraise = finder.castView(view, R.id.tv_discover_praise, "field 'tvPraise'", TextView.class);
    viewPraise=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.praise();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_home_comment, "field 'tvHomeComment' and method 'comment'");
    target.tvHomeComment = finder.castView(view, R.id.tv_home_comment, "field 'tvHomeComment'", TextView.class);
    viewHomeComment=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.comment();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_discover_chat_to, "field 'chatTo' and method 'chat'");
    target.chatTo = finder.castView(view, R.id.tv_discover_chat_to, "field 'chatTo'", TextView.class);
    viewChatTo=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chat();
      }
    });
    target.delete = finder.findRequiredViewAsType(source, R.id.tv_delete, "field 'delete'", TextView.class);
    target.videoPlayCount = finder.findRequiredViewAsType(source, R.id.tv_play_count, "field 'videoPlayCount'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_home_share, "field 'tvHomeShare' and method 'share'");
    target.tvHomeShare = finder.castView(view, R.id.tv_home_share, "field 'tvHomeShare'", TextView.class);
    viewHomeShare=view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of this method, so a second unbind call throws here instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userImg = null;
    target.userNick = null;
    target.tvPublish = null;
    target.addTime = null;
    target.viewLine = null;
    target.content = null;
    target.tvExpand = null;
    target.imageLayout = null;
    target.location = null;
    target.tvPraise = null;
    target.tvHomeComment = null;
    target.chatTo = null;
    target.delete = null;
    target.videoPlayCount = null;
    target.tvHomeShare = null;

    // Each anonymous listener captures the target, so the views would keep it reachable until
    // their listeners are removed here.
    viewUserImg.setOnClickListener(null);
    viewUserImg=null;
    viewUserNick.setOnClickListener(null);
    viewUserNick=null;
    viewPraise.setOnClickListener(null);
    viewPraise=null;
    viewHomeComment.setOnClickListener(null);
    viewHomeComment=null;
    viewChatTo.setOnClickListener(null);
    viewChatTo=null;
    viewHomeShare.setOnClickListener(null);
    viewHomeShare=null;

    this.target = null;
  }
}
