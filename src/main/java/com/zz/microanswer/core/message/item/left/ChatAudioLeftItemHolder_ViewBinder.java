/*
 * Gives ButterKnife a binding for ChatAudioLeftItemHolder by creating
 * ChatAudioLeftItemHolder_ViewBinding, whose constructor does all view lookup and listener wiring.
 */
package com.zz.microanswer.core.message.item.left;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatAudioLeftItemHolder_ViewBinder implements ViewBinder<ChatAudioLeftItemHolder> {
    @Override
    public Unbinder bind(Finder finder, ChatAudioLeftItemHolder target, Object source) {
        return new ChatAudioLeftItemHolder_ViewBinding<>(target, finder, source);
    }
}
