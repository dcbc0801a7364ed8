/*
 * Binds ClipActivity's layout views to its fields and routes clicks on four of them to its single
 * onClick method. The constructor looks up each view in the given source through the Finder and
 * stores on the target every view that has a field. The four clickable views are also kept here,
 * because unbind must detach their listeners. unbind clears the target's fields and then those
 * listeners, and it may run only once per binding.
 */
package com.zz.microanswer.core.discover.camerafilter.camera;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ksyun.media.player.KSYTextureView;
import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.ui.ClipVideoSectionView;

/**
 * Holds the activity until unbind; the anonymous listeners below capture the same target through
 * the final constructor parameter.
 */
public class ClipActivity_ViewBinding<T extends ClipActivity> implements Unbinder {
    protected T target;

    private View clipGuideBgView;
    private View clipGuideViewView;
    private View ivBackView;
    private View ivSureView;

    public ClipActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // guideBg receives the plain View without a cast, so any view type with this id satisfies
        // it; a missing view makes findRequiredView throw, with the quoted field and method names
        // in the message.
        view = finder.findRequiredView(source, R.id.clip_guide_view_bg, "field 'guideBg' and method 'onClick'");
        target.guideBg = view;
        clipGuideBgView = view;
        // The debouncing listener drops a further click that arrives before the main thread
        // re-enables clicks, so a quick double tap reaches onClick once; all four listeners pass
        // the clicked view, and onClick must tell them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.clip_guide_view, "field 'guideView' and method 'onClick'");
        // castView throws if the view found under this id is not an ImageView.
        target.guideView = finder.castView(view, R.id.clip_guide_view, "field 'guideView'", ImageView.class);
        clipGuideViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These views have no click handling, so each is looked up and cast in one call and no
        // reference stays in this class.
        target.flContent = finder.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
        target.ksyTextureView = finder.findRequiredViewAsType(source, R.id.ksy_video_player, "field 'ksyTextureView'", KSYTextureView.class);
        target.ivPlay = finder.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        target.clipVideoSectionView = finder.findRequiredViewAsType(source, R.id.cl_view, "field 'clipVideoSectionView'", ClipVideoSectionView.class);
        target.videoTime = finder.findRequiredViewAsType(source, R.id.tv_video_time, "field 'videoTime'", TextView.class);
        target.progressBar = finder.findRequiredViewAsType(source, R.id.app_video_seekBar, "field 'progressBar'", ProgressBar.class);
        // The back and confirm buttons have no field on the activity; only this binding holds
        // them, for unbind.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_sure, "method 'onClick'");
        ivSureView = view;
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
        // target is null only after an earlier unbind, so a second call fails here instead of
        // reaching the null listener references below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.guideBg = null;
        target.guideView = null;
        target.flContent = null;
        target.ksyTextureView = null;
        target.ivPlay = null;
        target.clipVideoSectionView = null;
        target.videoTime = null;
        target.progressBar = null;

        // Each listener is removed before its view reference is dropped, so the view tree no
        // longer reaches the activity through the listener.
        clipGuideBgView.setOnClickListener(null);
        clipGuideBgView = null;
        clipGuideViewView.setOnClickListener(null);
        clipGuideViewView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivSureView.setOnClickListener(null);
        ivSureView = null;

        this.target = null;
    }
}
