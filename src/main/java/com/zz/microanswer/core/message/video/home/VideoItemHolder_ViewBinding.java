/*
 * Connects VideoItemHolder's view fields to views found by id in the given source, and clears them
 * again on unbind. Each lookup is required and typed. Unbind may run only once: a second call
 * throws because target is already null.
 */
package com.zz.microanswer.core.message.video.home;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class VideoItemHolder_ViewBinding<T extends VideoItemHolder> implements Unbinder {
  protected T target;

  public VideoItemHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The description string names the field in the error raised when the id is missing or the
    // view has the wrong type.
    target.ivPic = finder.findRequiredViewAsType(source, R.id.iv_pic, "field 'ivPic'", ImageView.class);
    target.tvListName = finder.findRequiredViewAsType(source, R.id.tv_list_name, "field 'tvListName'", TextView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAddTime = finder.findRequiredViewAsType(source, R.id.tv_add_time, "field 'tvAddTime'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivPic = null;
    target.tvListName = null;
    target.tvName = null;
    target.tvAddTime = null;

    this.target = null;
  }
}
