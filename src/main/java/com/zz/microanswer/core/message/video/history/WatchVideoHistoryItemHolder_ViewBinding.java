/*
 * Looks up the four views of a history row by id in the source and assigns them to the holder,
 * throwing at bind time if any id is missing or has the wrong view type. unbind nulls those fields
 * and drops the holder; a second call throws because the target is already cleared.
 */
package com.zz.microanswer.core.message.video.history;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.makeramen.roundedimageview.RoundedImageView;
import com.zz.microanswer.R;

public class WatchVideoHistoryItemHolder_ViewBinding<T extends WatchVideoHistoryItemHolder> implements Unbinder {
  protected T target;

  public WatchVideoHistoryItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // ImageView for the select toggle and RoundedImageView for the cover; these cast types must
    // match the views in the row layout.
    target.itemWatchVideoHistorySelectBut = finder.findRequiredViewAsType(source, R.id.item_watch_video_history_select_but, "field 'itemWatchVideoHistorySelectBut'", ImageView.class);
    target.itemWatchVideoHistoryImg = finder.findRequiredViewAsType(source, R.id.item_watch_video_history_img, "field 'itemWatchVideoHistoryImg'", RoundedImageView.class);
    target.itemWatchVideoHistoryTitle = finder.findRequiredViewAsType(source, R.id.item_watch_video_history_title, "field 'itemWatchVideoHistoryTitle'", TextView.class);
    target.itemWatchVideoHistoryTime = finder.findRequiredViewAsType(source, R.id.item_watch_video_history_time, "field 'itemWatchVideoHistoryTime'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemWatchVideoHistorySelectBut = null;
    target.itemWatchVideoHistoryImg = null;
    target.itemWatchVideoHistoryTitle = null;
    target.itemWatchVideoHistoryTime = null;

    this.target = null;
  }
}
