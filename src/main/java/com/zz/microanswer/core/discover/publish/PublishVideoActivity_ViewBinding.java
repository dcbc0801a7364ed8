/*
 * Wires the publish-video screen's views to fields of a PublishVideoActivity and routes clicks on
 * six views to its one onClick method. The constructor looks each view up by id in the given
 * source, casts it where a narrower type is needed, and keeps the clickable views in private
 * fields. unbind nulls every target field, detaches each stored listener and then clears target,
 * so it can run only once per binding.
 */
package com.zz.microanswer.core.discover.publish;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ksyun.media.player.KSYTextureView;
import com.zz.microanswer.R;

public class PublishVideoActivity_ViewBinding<T extends PublishVideoActivity> implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, and that null is how a second unbind
   * is detected.
   */
  protected T target;

  /**
   * Each of the six View fields holds one clickable view so unbind can remove its listener.
   * fl_choose_music, tv_sure and ll_input have no matching field on the activity.
   */
  private View view2131755370;

  private View view2131755257;

  private View view2131755382;

  private View view2131755371;

  private View view2131755192;

  private View view2131755377;

  /**
   * Every lookup is a required one, so a layout missing any of these ids makes construction fail
   * instead of leaving a field null. The description string names the field or method in that
   * error.
   */
  public PublishVideoActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.ksyTextureView = finder.findRequiredViewAsType(source, R.id.ksy_video_player, "field 'ksyTextureView'", KSYTextureView.class);
    view = finder.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onClick'");
    // The plain View from findRequiredView is kept so the same reference serves both the typed
    // field and the click listener.
    target.ivCancel = finder.castView(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    view2131755370 = view;
    // Forwards the clicked view to target.onClick, so onClick must tell the six sources apart by
    // their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvChooseMusic = finder.findRequiredViewAsType(source, R.id.tv_choose_music, "field 'tvChooseMusic'", TextView.class);
    // llOrigin and llBgm stay plain View because no narrower type is requested.
    target.llOrigin = finder.findRequiredView(source, R.id.ll_origin, "field 'llOrigin'");
    target.sbOrigin = finder.findRequiredViewAsType(source, R.id.sb_origin, "field 'sbOrigin'", SeekBar.class);
    target.llBgm = finder.findRequiredView(source, R.id.ll_background, "field 'llBgm'");
    target.sbBgm = finder.findRequiredViewAsType(source, R.id.sb_background, "field 'sbBgm'", SeekBar.class);
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation' and method 'onClick'");
    target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'", TextView.class);
    view2131755257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvPublishContent = finder.findRequiredViewAsType(source, R.id.tv_publish_content, "field 'tvPublishContent'", TextView.class);
    target.tvContentCount = finder.findRequiredViewAsType(source, R.id.tv_content_count, "field 'tvContentCount'", TextView.class);
    view = finder.findRequiredView(source, R.id.iv_delete_location, "field 'ivLocationDelete' and method 'onClick'");
    target.ivLocationDelete = finder.castView(view, R.id.iv_delete_location, "field 'ivLocationDelete'", ImageView.class);
    view2131755382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTopic = finder.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
    // Bound for clicks only; no field is set on the activity.
    view = finder.findRequiredView(source, R.id.fl_choose_music, "method 'onClick'");
    view2131755371 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sure, "method 'onClick'");
    view2131755192 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_input, "method 'onClick'");
    view2131755377 = view;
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
    // Rejects a second unbind once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ksyTextureView = null;
    target.ivCancel = null;
    target.tvChooseMusic = null;
    target.llOrigin = null;
    target.sbOrigin = null;
    target.llBgm = null;
    target.sbBgm = null;
    target.tvLocation = null;
    target.tvPublishContent = null;
    target.tvContentCount = null;
    target.ivLocationDelete = null;
    target.tvTopic = null;

    // Listeners are removed through the stored views, because three clickable views have no target
    // field and the others were nulled just above.
    view2131755370.setOnClickListener(null);
    view2131755370 = null;
    view2131755257.setOnClickListener(null);
    view2131755257 = null;
    view2131755382.setOnClickListener(null);
    view2131755382 = null;
    view2131755371.setOnClickListener(null);
    view2131755371 = null;
    view2131755192.setOnClickListener(null);
    view2131755192 = null;
    view2131755377.setOnClickListener(null);
    view2131755377 = null;

    this.target = null;
  }
}
