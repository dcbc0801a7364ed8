/*
 * Builds a SelectionSpec through chained setters and starts ImageSelectActivity with it, either
 * from an activity or from a fragment. The activity and fragment are held weakly, so forResult
 * silently does nothing once the activity is gone.
 */
package io.tornerio.picker;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import io.tornerio.picker.engine.LoadEngine;
import io.tornerio.picker.model.SelectionSpec;

import java.lang.ref.WeakReference;

/**
 * 入口：Picker.from(activity).count(3).setEngine(new GlideEngine()).forResult(code)，
 * 结果在 onActivityResult 里用 PicturePickerUtils.obtainResult 读取
 */
public final class Picker {
    private final WeakReference<Activity> mContext;
    private final WeakReference<Fragment> mFragment;
    private final SelectionSpec mSelectionSpec;

    private Picker(Activity activity, Fragment fragment) {
        mContext = new WeakReference<>(activity);
        // A null fragment selects the activity route in forResult.
        mFragment = fragment == null ? null : new WeakReference<>(fragment);
        mSelectionSpec = new SelectionSpec();
    }

    public static Picker from(Activity activity) {
        return new Picker(activity, null);
    }

    public static Picker from(Fragment fragment) {
        // getActivity is read now; if the fragment is not attached yet, the weak reference holds
        // null and forResult does nothing.
        return new Picker(fragment.getActivity(), fragment);
    }

    /**
     * At most this many pictures can be chosen.
     */
    public Picker count(int count) {
        // There is no range check here. SelectedUriCollection compares the selection count against
        // this value, so a count of 0 lets nothing be picked.
        mSelectionSpec.setMaxSelectable(count);
        return this;
    }

    public Picker singleChoice() {
        return count(1);
    }

    /**
     * 0 (the default) picks pictures only; any other type also lists videos, and a chosen video
     * comes back with this type in the "type" extra.
     */
    public Picker type(int type) {
        mSelectionSpec.setType(type);
        return this;
    }

    public Picker enableCamera(boolean enable) {
        mSelectionSpec.setEnableCamera(enable);
        return this;
    }

    public Picker setEngine(LoadEngine engine) {
        // The grid draws every thumbnail through this engine without a null check, so an engine
        // must be set before forResult.
        mSelectionSpec.setEngine(engine);
        return this;
    }

    public void forResult(int requestCode) {
        Activity activity = mContext.get();
        if (activity == null) return;
        Intent intent = new Intent(activity, ImageSelectActivity.class);
        intent.putExtra(ImageSelectActivity.EXTRA_SELECTION_SPEC, mSelectionSpec);
        Fragment fragment = mFragment != null ? mFragment.get() : null;
        // Starting through the fragment sends the result to the fragment's onActivityResult rather
        // than the activity's.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
