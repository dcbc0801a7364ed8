/*
 * Butter Knife entry point for TakePictureOrVideoActivity: bind creates and returns the binding
 * that finds the activity's views and wires their click handlers.
 */
package com.zz.microanswer.core.discover.camerafilter.camera;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TakePictureOrVideoActivity_ViewBinder implements ViewBinder<TakePictureOrVideoActivity> {
    @Override
    public Unbinder bind(Finder finder, TakePictureOrVideoActivity target, Object source) {
        return new TakePictureOrVideoActivity_ViewBinding<>(target, finder, source);
    }
}
