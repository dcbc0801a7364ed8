/*
 * Binds PublishImageView's two image views and their clicks. The constructor finds each required
 * view in source, stores it in the target field and routes its click to a target method. unbind
 * reverses all of it, once.
 */
package com.zz.microanswer.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class PublishImageView_ViewBinding<T extends PublishImageView> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listeners after the target fields are cleared.
   */
  private View ivPublishImgView;

  private View ivDeletePublishImgView;

  public PublishImageView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description names the field and method
    // in that message.
    view = finder.findRequiredView(source, R.id.iv_publish_img, "field 'chooseImg' and method 'onItemClick'");
    target.chooseImg = finder.castView(view, R.id.iv_publish_img, "field 'chooseImg'", ImageView.class);
    ivPublishImgView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click's
    // re-enable has been posted, so a double tap calls onItemClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_delete_publish_img, "field 'deleteImg' and method 'delete'");
    target.deleteImg = finder.castView(view, R.id.iv_delete_publish_img, "field 'deleteImg'", ImageView.class);
    ivDeletePublishImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chooseImg = null;
    target.deleteImg = null;

    ivPublishImgView.setOnClickListener(null);
    ivPublishImgView = null;
    ivDeletePublishImgView.setOnClickListener(null);
    ivDeletePublishImgView = null;

    this.target = null;
  }
}
