/*
 * Creates the ButterKnife binding for a ChatAudioRightItemHolder by passing the target, finder and
 * source straight to ChatAudioRightItemHolder_ViewBinding.
 */
package com.zz.microanswer.core.message.item.right;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatAudioRightItemHolder_ViewBinder implements ViewBinder<ChatAudioRightItemHolder> {
  @Override public Unbinder bind(Finder finder, ChatAudioRightItemHolder target, Object source) {
    return new ChatAudioRightItemHolder_ViewBinding<>(target, finder, source);
  }
}
