/*
 * Binds ShowSimpleVideoActivity's layout views to its fields and sends clicks on the back and
 * confirm views to its back() and sure() methods. The constructor looks up every view through the
 * Finder; the two clickable views are also kept here so unbind can remove their listeners after
 * clearing the activity's fields. unbind may run once, and a second call throws.
 */
package com.zz.microanswer.core.discover.camerafilter.camera;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ksyun.media.player.KSYTextureView;
import com.zz.microanswer.R;

public class ShowSimpleVideoActivity_ViewBinding<T extends ShowSimpleVideoActivity> implements Unbinder {
    protected T target;

    private View backView;
    private View sureView;

    public ShowSimpleVideoActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from the layout or the view has the
        // wrong type, naming the quoted field.
        target.ksyTextureView = finder.findRequiredViewAsType(source, R.id.ksy_video_player, "field 'ksyTextureView'", KSYTextureView.class);
        target.title = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
        // tv_back is both a field and a click source, so it is found once, cast to TextView for
        // the field, and kept raw for unbind.
        view = finder.findRequiredView(source, R.id.tv_back, "field 'back' and method 'back'");
        target.back = finder.castView(view, R.id.tv_back, "field 'back'", TextView.class);
        backView = view;
        // Debouncing drops a repeat click that arrives before the main thread re-enables clicks,
        // so one tap finishes the activity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.bottom = finder.findRequiredViewAsType(source, R.id.rl_bottom, "field 'bottom'", RelativeLayout.class);
        target.previewView = finder.findRequiredViewAsType(source, R.id.video_preview, "field 'previewView'", ImageView.class);
        target.progressBar = finder.findRequiredViewAsType(source, R.id.video_progressbar, "field 'progressBar'", ProgressBar.class);
        target.ivPlay = finder.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        // tv_sure has no field on the activity; sureView is its only reference, kept for unbind.
        view = finder.findRequiredView(source, R.id.tv_sure, "method 'sure'");
        sureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sure();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, so the second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ksyTextureView = null;
        target.title = null;
        target.back = null;
        target.bottom = null;
        target.previewView = null;
        target.progressBar = null;
        target.ivPlay = null;

        // Removing the listeners drops their hold on the activity, which they capture through the
        // final target parameter.
        backView.setOnClickListener(null);
        backView = null;
        sureView.setOnClickListener(null);
        sureView = null;

        this.target = null;
    }
}
