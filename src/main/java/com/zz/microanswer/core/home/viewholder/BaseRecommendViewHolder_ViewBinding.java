/*
 * Connects a BaseRecommendViewHolder to its layout and later releases it. The constructor looks up
 * each view by ID in source, stores it in the holder's fields and wires the click views to holder
 * methods. unbind undoes all of this. Each clickable view is also kept in a private field here
 * because unbind needs it to clear the listener, and fl_input has no holder field at all. unbind
 * may run only once.
 */
package com.zz.microanswer.core.home.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class BaseRecommendViewHolder_ViewBinding<T extends BaseRecommendViewHolder> implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Avatar view, kept so unbind can clear its listener; the view fields below hold tv_nick,
   * tv_attention, tv_chat, tv_comment, tv_share and fl_input in that order.
   */
  private View view2131755285;

  private View view2131755878;

  private View view2131756066;

  private View view2131756069;

  private View view2131756015;

  private View view2131755678;

  private View view2131756067;

  public BaseRecommendViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The findRequiredView calls fail with the quoted description if the ID is absent from source,
    // so the layout must contain every view listed here.
    target.ivRecommend = finder.findRequiredViewAsType(source, R.id.iv_recommend, "field 'ivRecommend'", ImageView.class);
    // Avatar and nickname both call jumpToUserDetail, so a tap on either does the same thing; the
    // view is fetched once and then cast because it serves both the field and the click.
    view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'jumpToUserDetail'");
    target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    view2131755285 = view;
    // DebouncingOnClickListener ignores a click that comes too soon after one it has just handled,
    // so a quick double tap calls the holder method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToUserDetail();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'tvNick' and method 'jumpToUserDetail'");
    target.tvNick = finder.castView(view, R.id.tv_nick, "field 'tvNick'", TextView.class);
    view2131755878 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToUserDetail();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_attention, "field 'tvAttention' and method 'attention'");
    target.tvAttention = finder.castView(view, R.id.tv_attention, "field 'tvAttention'", TextView.class);
    view2131756066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.attention();
      }
    });
    target.tvAddTime = finder.findRequiredViewAsType(source, R.id.tv_add_time, "field 'tvAddTime'", TextView.class);
    target.tvPlayCount = finder.findRequiredViewAsType(source, R.id.tv_play_count, "field 'tvPlayCount'", TextView.class);
    target.tvContent = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_chat, "field 'tvChat' and method 'chatTo'");
    target.tvChat = finder.castView(view, R.id.tv_chat, "field 'tvChat'", TextView.class);
    view2131756069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chatTo();
      }
    });
    target.tvPraise = finder.findRequiredViewAsType(source, R.id.tv_praise, "field 'tvPraise'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'showCommentDialog'");
    target.tvComment = finder.castView(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
    view2131756015 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCommentDialog();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share, "field 'tvShare' and method 'share'");
    target.tvShare = finder.castView(view, R.id.tv_share, "field 'tvShare'", TextView.class);
    view2131755678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
    // fl_input is bound only for its click, so this binding's field is the only reference unbind
    // can use to clear its listener.
    view = finder.findRequiredView(source, R.id.fl_input, "method 'showInput'");
    view2131756067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showInput();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; calling it again is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivRecommend = null;
    target.ivAvatar = null;
    target.tvNick = null;
    target.tvAttention = null;
    target.tvAddTime = null;
    target.tvPlayCount = null;
    target.tvContent = null;
    target.tvChat = null;
    target.tvPraise = null;
    target.tvComment = null;
    target.tvShare = null;

    // Each listener is removed before its reference is dropped, so a later click on a
    // still-attached view no longer calls into the holder.
    view2131755285.setOnClickListener(null);
    view2131755285 = null;
    view2131755878.setOnClickListener(null);
    view2131755878 = null;
    view2131756066.setOnClickListener(null);
    view2131756066 = null;
    view2131756069.setOnClickListener(null);
    view2131756069 = null;
    view2131756015.setOnClickListener(null);
    view2131756015 = null;
    view2131755678.setOnClickListener(null);
    view2131755678 = null;
    view2131756067.setOnClickListener(null);
    view2131756067 = null;

    this.target = null;
  }
}
