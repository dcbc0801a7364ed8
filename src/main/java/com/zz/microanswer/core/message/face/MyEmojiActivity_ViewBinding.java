/*
 * Stores the face list's RecyclerView in MyEmojiActivity and sends clicks on the back view to the
 * activity's onClick through a debouncing listener. unbind clears the field, detaches the listener
 * and then refuses any second call.
 */
package com.zz.microanswer.core.message.face;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class MyEmojiActivity_ViewBinding<T extends MyEmojiActivity> implements Unbinder {
  protected T target;

  private View chatFaceBackView;

  public MyEmojiActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.myFaceRecyclerView = finder.findRequiredViewAsType(source, R.id.my_face_recycler_view, "field 'myFaceRecyclerView'", RecyclerView.class);
    // The back view has no field in the activity, so it is kept only in chatFaceBackView, for
    // unbind.
    view = finder.findRequiredView(source, R.id.chat_face_back, "method 'onClick'");
    chatFaceBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myFaceRecyclerView = null;

    // Removing the listener drops its reference to the activity through target.
    chatFaceBackView.setOnClickListener(null);
    chatFaceBackView = null;

    this.target = null;
  }
}
