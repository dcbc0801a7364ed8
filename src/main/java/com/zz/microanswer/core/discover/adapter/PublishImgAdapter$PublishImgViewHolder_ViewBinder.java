/*
 * Binds a PublishImgViewHolder's views by creating a
 * PublishImgAdapter$PublishImgViewHolder_ViewBinding for it; the Unbinder it returns clears those
 * fields again.
 */
package com.zz.microanswer.core.discover.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PublishImgAdapter$PublishImgViewHolder_ViewBinder implements ViewBinder<PublishImgAdapter.PublishImgViewHolder> {
  @Override
  public Unbinder bind(Finder finder, PublishImgAdapter.PublishImgViewHolder target, Object source) {
    return new PublishImgAdapter$PublishImgViewHolder_ViewBinding<>(target, finder, source);
  }
}
