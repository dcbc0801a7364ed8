/*
 * Gives ButterKnife the binder for MyEmojiActivity: bind returns a MyEmojiActivity_ViewBinding
 * that sets up the face list and the back click.
 */
package com.zz.microanswer.core.message.face;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyEmojiActivity_ViewBinder implements ViewBinder<MyEmojiActivity> {
  @Override
  public Unbinder bind(Finder finder, MyEmojiActivity target, Object source) {
    return new MyEmojiActivity_ViewBinding<>(target, finder, source);
  }
}
