/*
 * Connects PublishFragment to its layout. The content edit text, image recycler view, location
 * text, right image, location delete image and topic text become fields. Debounced clicks on the
 * delete image, cancel, publish and the location row all go to the same onClick, with the clicked
 * view. The four clicked views are kept so unbind can detach their listeners; unbind also nulls
 * the six fields and the target, and a second call throws IllegalStateException.
 */
package com.zz.microanswer.core.discover.publish;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;

public class PublishFragment_ViewBinding<T extends PublishFragment> implements Unbinder {
  protected T target;

  private View ivPublishLocationDeleteView;

  private View tvCancelView;

  private View tvPublishView;

  private View llPublishLocationView;

  public PublishFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.content = finder.findRequiredViewAsType(source, R.id.et_content, "field 'content'", EditText.class);
    target.publishImgContainer = finder.findRequiredViewAsType(source, R.id.recycler_publish_img, "field 'publishImgContainer'", RecyclerView.class);
    target.location = finder.findRequiredViewAsType(source, R.id.tv_publish_location, "field 'location'", TextView.class);
    target.publishRight = finder.findRequiredViewAsType(source, R.id.iv_publish_right, "field 'publishRight'", ImageView.class);
    // The delete image is both a field and a click target, so it is looked up once and then cast.
    // The description names both uses for the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.iv_publish_location_delete, "field 'publishDelete' and method 'onClick'");
    target.publishDelete = finder.castView(view, R.id.iv_publish_location_delete, "field 'publishDelete'", ImageView.class);
    ivPublishLocationDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The four handlers are identical and differ only in the view passed as p0, so onClick
        // tells them apart by that view.
        target.onClick(p0);
      }
    });
    target.tvTopic = finder.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_publish, "method 'onClick'");
    tvPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_publish_location, "method 'onClick'");
    llPublishLocationView = view;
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

    target.content = null;
    target.publishImgContainer = null;
    target.location = null;
    target.publishRight = null;
    target.publishDelete = null;
    target.tvTopic = null;

    // Each listener is removed before its view reference is dropped, so none of the views can
    // still call into the unbound fragment.
    ivPublishLocationDeleteView.setOnClickListener(null);
    ivPublishLocationDeleteView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvPublishView.setOnClickListener(null);
    tvPublishView = null;
    llPublishLocationView.setOnClickListener(null);
    llPublishLocationView = null;

    this.target = null;
  }
}
