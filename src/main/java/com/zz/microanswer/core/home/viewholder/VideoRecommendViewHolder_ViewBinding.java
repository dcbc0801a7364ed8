/*
 * Fills VideoRecommendViewHolder's four view fields by id after the base binding runs, failing
 * when a required view is missing or of another type. unbind clears them after the base unbind,
 * which is why the holder's loading runnable null-checks ivLoading.
 */
package com.zz.microanswer.core.home.viewholder;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class VideoRecommendViewHolder_ViewBinding<T extends VideoRecommendViewHolder> extends BaseRecommendViewHolder_ViewBinding<T> {
  public VideoRecommendViewHolder_ViewBinding(T target, Finder finder, Object source) {
    super(target, finder, source);

    target.rlVideo = finder.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    target.ivPlay = finder.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.ivCover = finder.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.ivLoading = finder.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();

    target.rlVideo = null;
    target.ivPlay = null;
    target.ivCover = null;
    target.ivLoading = null;
  }
}
