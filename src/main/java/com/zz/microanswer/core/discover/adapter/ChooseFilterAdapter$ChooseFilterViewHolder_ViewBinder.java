/*
 * Butter Knife binder that builds the ChooseFilterViewHolder binding, passing the target, finder
 * and source straight through.
 */
package com.zz.microanswer.core.discover.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChooseFilterAdapter$ChooseFilterViewHolder_ViewBinder implements ViewBinder<ChooseFilterAdapter.ChooseFilterViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ChooseFilterAdapter.ChooseFilterViewHolder target, Object source) {
    return new ChooseFilterAdapter$ChooseFilterViewHolder_ViewBinding<>(target, finder, source);
  }
}
