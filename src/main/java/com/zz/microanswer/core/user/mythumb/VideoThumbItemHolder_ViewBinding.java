/*
 * Binds six views of a thumb list item to the holder's fields and releases them again. The
 * constructor looks up each view by resource id through the Finder, which fails with the quoted
 * field name when a view is missing or has the wrong type. unbind nulls the same fields and then
 * the stored target, so each binding can be released only once.
 */
package com.zz.microanswer.core.user.mythumb;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class VideoThumbItemHolder_ViewBinding<T extends VideoThumbItemHolder> implements Unbinder {
  protected T target;

  public VideoThumbItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tvThumbImgContent = finder.findRequiredViewAsType(source, R.id.tv_thumb_img_content, "field 'tvThumbImgContent'", TextView.class);
    target.ivThumbImg = finder.findRequiredViewAsType(source, R.id.iv_thumb_img, "field 'ivThumbImg'", ImageView.class);
    target.tvThumbImgPraiseTime = finder.findRequiredViewAsType(source, R.id.tv_thumb_img_praise_time, "field 'tvThumbImgPraiseTime'", TextView.class);
    target.tvThumbImgName = finder.findRequiredViewAsType(source, R.id.tv_thumb_img_name, "field 'tvThumbImgName'", TextView.class);
    target.tvThumbImgAddTime = finder.findRequiredViewAsType(source, R.id.tv_thumb_img_add_time, "field 'tvThumbImgAddTime'", TextView.class);
    target.videoBut = finder.findRequiredViewAsType(source, R.id.iv_thumb_video_but, "field 'videoBut'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing fields
    // twice.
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
