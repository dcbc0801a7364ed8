/*
 * Assigns the six annotated view fields of an ImageThumbItemHolder and later clears them. The
 * constructor looks up each view by id in the source and stores it in the holder. unbind nulls the
 * same fields and drops the holder reference.
 */
package com.zz.microanswer.core.user.mythumb;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class ImageThumbItemHolder_ViewBinding<T extends ImageThumbItemHolder> implements Unbinder {
  protected T target;

  public ImageThumbItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required, and the quoted field name is used in the error ButterKnife reports
    // when the id is missing or the view has another type.
    target.tvThumbImgContent = finder.findRequiredViewAsType(source, R.id.tv_thumb_img_content, "field 'tvThumbImgContent'", TextView.class);
    target.ivThumbImg = finder.findRequiredViewAsType(source, R.id.iv_thumb_img, "field 'ivThumbImg'", ImageView.class);
    target.tvThumbImgPraiseTime = finder.findRequiredViewAsType(source, R.id.tv_thumb_img_praise_time, "field 'tvThumbImgPraiseTime'", TextView.class);
    target.tvThumbImgName = finder.findRequiredViewAsType(source, R.id.tv_thumb_img_name, "field 'tvThumbImgName'", TextView.class);
    target.tvThumbImgAddTime = finder.findRequiredViewAsType(source, R.id.tv_thumb_img_add_time, "field 'tvThumbImgAddTime'", TextView.class);
    target.videoBut = finder.findRequiredViewAsType(source, R.id.iv_thumb_video_but, "field 'videoBut'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so a second call always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvThumbImgContent = null;
    target.ivThumbImg = null;
    target.tvThumbImgPraiseTime = null;
    target.tvThumbImgName = null;
    target.tvThumbImgAddTime = null;
    target.videoBut = null;

    this.target = null;
  }
}
