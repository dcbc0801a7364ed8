/*
 * Fills FaceStoreFragment's recycler view field from the inflated root, and clears it on unbind.
 */
package com.zz.microanswer.core.message.face.store;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.DyRecyclerView;

public class FaceStoreFragment_ViewBinding<T extends FaceStoreFragment> implements Unbinder {
  protected T target;

  public FaceStoreFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.emojiRecyclerView = finder.findRequiredViewAsType(source, R.id.emoji_recycler_view, "field 'emojiRecyclerView'", DyRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means bindings were already cleared, so a repeat unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emojiRecyclerView = null;

    this.target = null;
  }
}
