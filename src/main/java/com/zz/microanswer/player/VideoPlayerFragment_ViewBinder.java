/*
 * Creates a VideoPlayerFragment_ViewBinding for the given fragment, finder and source, and returns
 * it as the Unbinder that later clears those bindings.
 */
package com.zz.microanswer.player;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoPlayerFragment_ViewBinder implements ViewBinder<VideoPlayerFragment> {
    @Override
    public Unbinder bind(Finder finder, VideoPlayerFragment target, Object source) {
        return new VideoPlayerFragment_ViewBinding<>(target, finder, source);
    }
}
