/*
 * Fills the image, cover, cover text and check box fields of an AlbumItemHolder with views found
 * in source when the binding is created. unbind sets all four fields to null, and a second call
 * throws. None of these views get listeners here, so unbind has no listeners to remove.
 */
package com.zz.microanswer.core.user.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class AlbumItemHolder_ViewBinding<T extends AlbumItemHolder> implements Unbinder {
  protected T target;

  public AlbumItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.itemImg = finder.findRequiredViewAsType(source, R.id.item_img, "field 'itemImg'", ImageView.class);
    // itemImgCover is looked up as a plain View, so there is no type check.
    target.itemImgCover = finder.findRequiredView(source, R.id.item_img_cover, "field 'itemImgCover'");
    target.itemImgCoverText = finder.findRequiredViewAsType(source, R.id.item_img_cover_text, "field 'itemImgCoverText'", TextView.class);
    target.checkBox = finder.findRequiredViewAsType(source, R.id.img_check_box, "field 'checkBox'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind again after a successful call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemImg = null;
    target.itemImgCover = null;
    target.itemImgCoverText = null;
    target.checkBox = null;

    this.target = null;
  }
}
