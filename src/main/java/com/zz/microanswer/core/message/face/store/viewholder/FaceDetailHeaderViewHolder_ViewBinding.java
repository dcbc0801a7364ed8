/*
 * Fills the five view fields of a FaceDetailHeaderViewHolder by resource id and clears them again
 * on unbind. Each lookup is required, so a layout missing one of these ids fails during binding
 * instead of leaving a null field. unbind works once; a second call throws because target has
 * already been cleared.
 */
package com.zz.microanswer.core.message.face.store.viewholder;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class FaceDetailHeaderViewHolder_ViewBinding<T extends FaceDetailHeaderViewHolder> implements Unbinder {
  protected T target;

  public FaceDetailHeaderViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field names are what the error message reports when a view is missing or has the
    // wrong type.
    target.ivBanner = finder.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", ImageView.class);
    target.tvBannerTitle = finder.findRequiredViewAsType(source, R.id.tv_banner_title, "field 'tvBannerTitle'", TextView.class);
    target.bnDownload = finder.findRequiredViewAsType(source, R.id.bn_download, "field 'bnDownload'", TextView.class);
    target.pbDownload = finder.findRequiredViewAsType(source, R.id.pb_download, "field 'pbDownload'", ProgressBar.class);
    target.tvDesc = finder.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBanner = null;
    target.tvBannerTitle = null;
    target.bnDownload = null;
    target.pbDownload = null;
    target.tvDesc = null;

    this.target = null;
  }
}
