/*
 * Binds the views of a discover item holder by resource id into the holder's fields and routes
 * clicks on five of them to the holder's no-argument handlers, then undoes all of it in unbind.
 * The constructor looks up each view in source through the Finder, which fails when a required id
 * is missing or has the wrong type; the text arguments only feed those failure messages. Views
 * that carry a click handler are also kept in private fields so unbind can detach their listeners.
 * unbind may run only once after construction, because the cleared target marks the binding as
 * released.
 */
package com.zz.microanswer.core.discover.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.ui.ExpandableTextView;

public class DiscoverItemViewHolder_ViewBinding<T extends DiscoverItemViewHolder> implements Unbinder {
  /**
   * Holder being filled; it stays non-null until unbind, which uses it as the bound or unbound
   * flag.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener; the same view is also stored in
   * target.userImg.
   */
  private View userImgView;

  private View userNickView;

  private View praiseView;

  private View chatToView;

  private View playerStartView;

  public DiscoverItemViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.iv_user_img, "field 'userImg' and method 'onClick'");
    target.userImg = finder.castView(view, R.id.iv_user_img, "field 'userImg'", ImageView.class);
    userImgView = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted re-enable runs, so a
    // quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // The nickname goes to the same onClick() as the avatar, so both taps act alike.
    view = finder.findRequiredView(source, R.id.tv_user_nick, "field 'userNick' and method 'onClick'");
    target.userNick = finder.castView(view, R.id.tv_user_nick, "field 'userNick'", TextView.class);
    userNickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // Views without a handler are found and type-checked in one call and are not kept privately,
    // since unbind only nulls them on the target.
    target.addTime = finder.findRequiredViewAsType(source, R.id.tv_add_time, "field 'addTime'", TextView.class);
    target.content = finder.findRequiredViewAsType(source, R.id.tv_discover_content, "field 'content'", ExpandableTextView.class);
    target.bigImg = finder.findRequiredViewAsType(source, R.id.iv_discover_item_img, "field 'bigImg'", ImageView.class);
    target.discoverImgs = finder.findRequiredViewAsType(source, R.id.ll_discover_img, "field 'discoverImgs'", LinearLayout.class);
    target.location = finder.findRequiredViewAsType(source, R.id.tv_discover_location, "field 'location'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_discover_praise, "field 'praise' and method 'praise'");
    target.praise = finder.castView(view, R.id.tv_discover_praise, "field 'praise'", TextView.class);
    praiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.praise();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_discover_chat_to, "field 'chatTo' and method 'chat'");
    target.chatTo = finder.castView(view, R.id.tv_discover_chat_to, "field 'chatTo'", TextView.class);
    chatToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chat();
      }
    });
    target.delete = finder.findRequiredViewAsType(source, R.id.tv_delete, "field 'delete'", TextView.class);
    // The play icon's click runs video(); frameLayoutVideo, videoImage and videoPlayCount below
    // are bound as plain fields.
    view = finder.findRequiredView(source, R.id.iv_player_video_discover, "field 'playerStart' and method 'video'");
    target.playerStart = finder.castView(view, R.id.iv_player_video_discover, "field 'playerStart'", ImageView.class);
    playerStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.video();
      }
    });
    target.frameLayoutVideo = finder.findRequiredViewAsType(source, R.id.fl_video, "field 'frameLayoutVideo'", FrameLayout.class);
    target.videoImage = finder.findRequiredViewAsType(source, R.id.iv_discover_item_img_2, "field 'videoImage'", ImageView.class);
    target.videoPlayCount = finder.findRequiredViewAsType(source, R.id.tv_play_count, "field 'videoPlayCount'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here because target was set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userImg = null;
    target.userNick = null;
    target.addTime = null;
    target.content = null;
    target.bigImg = null;
    target.discoverImgs = null;
    target.location = null;
    target.praise = null;
    target.chatTo = null;
    target.delete = null;
    target.playerStart = null;
    target.frameLayoutVideo = null;
    target.videoImage = null;
    target.videoPlayCount = null;

    // Listeners are removed from the views themselves so a view that outlives the holder no longer
    // calls back into it.
    userImgView.setOnClickListener(null);
    userImgView = null;
    userNickView.setOnClickListener(null);
    userNickView = null;
    praiseView.setOnClickListener(null);
    praiseView = null;
    chatToView.setOnClickListener(null);
    chatToView = null;
    playerStartView.setOnClickListener(null);
    playerStartView = null;

    this.target = null;
  }
}
