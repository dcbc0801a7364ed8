/*
 * Fills VideoPlayerFragment's view fields by looking up each id in the source and routes clicks on
 * four views to the fragment's onClick. unbind undoes both, nulling the fields and detaching the
 * listeners. The fragment's fields must be assigned only after this constructor has run.
 */
package com.zz.microanswer.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.ksyun.media.player.KSYTextureView;
import com.zz.microanswer.R;
import com.zz.microanswer.ui.VideoLoadingView;

public class VideoPlayerFragment_ViewBinding<T extends VideoPlayerFragment> implements Unbinder {
    /**
     * The fragment being bound; set to null by unbind, which is how a second unbind is detected.
     */
    protected T target;

    /**
     * The four view fields keep each clickable view only so that unbind can detach its listener;
     * the ksy_video_player_click view has no fragment field of its own.
     */
    private View view2131755834;

    private View view2131755832;

    private View view2131755838;

    private View view2131755831;

    public VideoPlayerFragment_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // Reused for each clickable view: it is first found as a plain View, then cast into the
        // fragment field and given a click listener.
        View view;
        // The description string names the field or method, so a missing id produces an error that
        // points at it.
        target.ksyPlayer = finder.findRequiredViewAsType(source, R.id.ksy_video_player, "field 'ksyPlayer'", KSYTextureView.class);
        view = finder.findRequiredView(source, R.id.video_play_controller_but, "field 'videoPlayControllerBut' and method 'onClick'");
        target.videoPlayControllerBut = finder.castView(view, R.id.video_play_controller_but, "field 'videoPlayControllerBut'", ImageView.class);
        view2131755834 = view;
        // DebouncingOnClickListener suppresses a click that arrives before the previous one has
        // finished dispatching, then forwards to the fragment's onClick with the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.videoPlayControllerPlayTime = finder.findRequiredViewAsType(source, R.id.video_play_controller_play_time, "field 'videoPlayControllerPlayTime'", TextView.class);
        target.videoPlayControllerPlayBar = finder.findRequiredViewAsType(source, R.id.video_play_controller_play_bar, "field 'videoPlayControllerPlayBar'", SeekBar.class);
        target.videoPlayControllerPlayTime2 = finder.findRequiredViewAsType(source, R.id.video_play_controller_play_time2, "field 'videoPlayControllerPlayTime2'", TextView.class);
        target.videoPlayController = finder.findRequiredViewAsType(source, R.id.video_play_controller, "field 'videoPlayController'", RelativeLayout.class);
        view = finder.findRequiredView(source, R.id.video_center_player, "field 'videoCenterPlayer' and method 'onClick'");
        target.videoCenterPlayer = finder.castView(view, R.id.video_center_player, "field 'videoCenterPlayer'", ImageView.class);
        view2131755832 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.loadingView = finder.findRequiredViewAsType(source, R.id.video_loading, "field 'loadingView'", VideoLoadingView.class);
        target.thumbView = finder.findRequiredViewAsType(source, R.id.video_play_thumb, "field 'thumbView'", ImageView.class);
        view = finder.findRequiredView(source, R.id.video_play_back, "field 'back' and method 'onClick'");
        target.back = finder.castView(view, R.id.video_play_back, "field 'back'", ImageView.class);
        view2131755838 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Only a click handler is attached here; the fragment keeps no reference to this view.
        view = finder.findRequiredView(source, R.id.ksy_video_player_click, "method 'onClick'");
        view2131755831 = view;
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
        // A second call fails fast because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields stops the fragment from keeping the view tree alive.
        target.ksyPlayer = null;
        target.videoPlayControllerBut = null;
        target.videoPlayControllerPlayTime = null;
        target.videoPlayControllerPlayBar = null;
        target.videoPlayControllerPlayTime2 = null;
        target.videoPlayController = null;
        target.videoCenterPlayer = null;
        target.loadingView = null;
        target.thumbView = null;
        target.back = null;

        // Removing the listeners stops the views from keeping the fragment reachable through their
        // click handlers.
        view2131755834.setOnClickListener(null);
        view2131755834 = null;
        view2131755832.setOnClickListener(null);
        view2131755832 = null;
        view2131755838.setOnClickListener(null);
        view2131755838 = null;
        view2131755831.setOnClickListener(null);
        view2131755831 = null;

        this.target = null;
    }
}
