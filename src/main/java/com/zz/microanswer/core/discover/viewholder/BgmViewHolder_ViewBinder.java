/*
 * Hands ButterKnife binding for BgmViewHolder to BgmViewHolder_ViewBinding, which does every
 * lookup and listener setup.
 */
package com.zz.microanswer.core.discover.viewholder;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BgmViewHolder_ViewBinder implements ViewBinder<BgmViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, final BgmViewHolder target, Object source) {
    return new BgmViewHolder_ViewBinding<>(target, finder, source);
  }
}
