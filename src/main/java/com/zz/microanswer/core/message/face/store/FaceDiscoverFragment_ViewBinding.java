/*
 * Fills the fragment's emojiRecyclerView field from emoji_recycler_view and fails if that view is
 * absent; unbind clears the field and the target reference.
 */
package com.zz.microanswer.core.message.face.store;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class FaceDiscoverFragment_ViewBinding<T extends FaceDiscoverFragment> implements Unbinder {
  protected T target;

  public FaceDiscoverFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.emojiRecyclerView = finder.findRequiredViewAsType(source, R.id.emoji_recycler_view, "field 'emojiRecyclerView'", DyRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emojiRecyclerView = null;

    this.target = null;
  }
}
