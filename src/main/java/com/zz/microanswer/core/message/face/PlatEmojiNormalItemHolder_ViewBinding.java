/*
 * Stores a face cell's GIF image view and title in the holder, and unbind sets both back to null.
 * A missing id, or a view of the wrong type, throws at construction.
 */
package com.zz.microanswer.core.message.face;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import pl.droidsonroids.gif.GifImageView;

public class PlatEmojiNormalItemHolder_ViewBinding<T extends PlatEmojiNormalItemHolder> implements Unbinder {
  protected T target;

  public PlatEmojiNormalItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.normalFace = finder.findRequiredViewAsType(source, R.id.normal_face, "field 'normalFace'", GifImageView.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.normal_title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.normalFace = null;
    target.mTitle = null;

    this.target = null;
  }
}
