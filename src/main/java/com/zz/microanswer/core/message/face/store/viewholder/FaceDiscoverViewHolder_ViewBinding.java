/*
 * Assigns the GIF image view and the mask view of a FaceDiscoverViewHolder by resource id, failing
 * at binding time if either is missing. unbind nulls both fields and throws if it is called a
 * second time.
 */
package com.zz.microanswer.core.message.face.store.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

import pl.droidsonroids.gif.GifImageView;

public class FaceDiscoverViewHolder_ViewBinding<T extends FaceDiscoverViewHolder> implements Unbinder {
  protected T target;

  public FaceDiscoverViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.givEmoji = finder.findRequiredViewAsType(source, R.id.giv_emoji, "field 'givEmoji'", GifImageView.class);
    // The mask is looked up as a plain View, so any view type in the layout satisfies it.
    target.viewMask = finder.findRequiredView(source, R.id.view_mask, "field 'viewMask'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.givEmoji = null;
    target.viewMask = null;

    this.target = null;
  }
}
