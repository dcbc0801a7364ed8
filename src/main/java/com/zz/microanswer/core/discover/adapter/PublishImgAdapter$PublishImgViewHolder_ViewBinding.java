/*
 * Fills a PublishImgViewHolder's image, delete and cover fields from the item view when
 * constructed, and unbind sets them back to null. A required lookup fails, naming the quoted
 * field, when its view is missing. unbind may run only once, because it clears the target.
 */
package com.zz.microanswer.core.discover.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class PublishImgAdapter$PublishImgViewHolder_ViewBinding<T extends PublishImgAdapter.PublishImgViewHolder> implements Unbinder {
  protected T target;

  public PublishImgAdapter$PublishImgViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.chooseImg = finder.findRequiredViewAsType(source, R.id.iv_publish_img, "field 'chooseImg'", ImageView.class);
    target.deleteImg = finder.findRequiredViewAsType(source, R.id.iv_delete_publish_img, "field 'deleteImg'", ImageView.class);
    // The cover is kept as a plain View, with no type cast.
    target.imgCover = finder.findRequiredView(source, R.id.publish_img_cover, "field 'imgCover'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chooseImg = null;
    target.deleteImg = null;
    target.imgCover = null;

    this.target = null;
  }
}
