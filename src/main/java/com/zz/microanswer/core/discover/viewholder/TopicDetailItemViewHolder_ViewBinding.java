/*
 * Fills TopicDetailItemViewHolder's eight view fields by id from source, each type-checked through
 * the Finder, which fails when a view is missing or of another type. No click listeners are
 * attached here. unbind nulls the same fields and then the target, and throws if called again.
 */
package com.zz.microanswer.core.discover.viewholder;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class TopicDetailItemViewHolder_ViewBinding<T extends TopicDetailItemViewHolder> implements Unbinder {
  /**
   * Non-null while bound; unbind clears it last.
   */
  protected T target;

  public TopicDetailItemViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The text argument of each lookup is used only in the failure message.
    target.topicCard = finder.findRequiredViewAsType(source, R.id.topic_card, "field 'topicCard'", CardView.class);
    target.ivCover = finder.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvCountCardImg = finder.findRequiredViewAsType(source, R.id.tv_count_card_img, "field 'tvCountCardImg'", TextView.class);
    target.tvDemo = finder.findRequiredViewAsType(source, R.id.tv_demo, "field 'tvDemo'", TextView.class);
    target.ivPlay = finder.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.ivAvatar = finder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvUserNick = finder.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'tvUserNick'", TextView.class);
    target.tvContent = finder.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeat unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topicCard = null;
    target.ivCover = null;
    target.tvCountCardImg = null;
    target.tvDemo = null;
    target.ivPlay = null;
    target.ivAvatar = null;
    target.tvUserNick = null;
    target.tvContent = null;

    this.target = null;
  }
}
