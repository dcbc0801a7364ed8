/*
 * Butter Knife entry point for ShowSimpleVideoActivity: bind builds the binding that finds the
 * activity's views, wires its clicks and serves as its Unbinder.
 */
package com.zz.microanswer.core.discover.camerafilter.camera;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ShowSimpleVideoActivity_ViewBinder implements ViewBinder<ShowSimpleVideoActivity> {
    @Override
    public Unbinder bind(Finder finder, ShowSimpleVideoActivity target, Object source) {
        return new ShowSimpleVideoActivity_ViewBinding<>(target, finder, source);
    }
}
