/*
 * Holds the chosen Uris in pick order with no duplicates, tells one listener after each add or
 * remove, and saves and restores them through a Bundle. The limit, the engine and the type are
 * read from the shared SelectionSpec.
 */
package io.tornerio.picker.control;

import android.net.Uri;
import android.os.Bundle;

import io.tornerio.picker.engine.LoadEngine;
import io.tornerio.picker.model.SelectionSpec;
import io.tornerio.picker.utils.BundleUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 已选图片的 Uri 集合，保持选择的先后顺序
 */
public class SelectedUriCollection {
    private static final String STATE_SELECTION = BundleUtils.buildKey(SelectedUriCollection.class, "STATE_SELECTION");

    private final SelectionSpec mSpec;
    /**
     * LinkedHashSet keeps insertion order for the result and ignores a second add of the same Uri.
     */
    private Set<Uri> mUris = new LinkedHashSet<>();
    private OnSelectionChange onSelectionChange;

    public interface OnSelectionChange {
        void onChange(int maxCount, int selectCount);
    }

    public SelectedUriCollection(SelectionSpec spec) {
        mSpec = spec;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            List<Uri> saved = savedInstanceState.getParcelableArrayList(STATE_SELECTION);
            if (saved != null)
                mUris.addAll(saved);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList(STATE_SELECTION, asList());
    }

    public void setOnSelectionChange(OnSelectionChange onSelectionChange) {
        this.onSelectionChange = onSelectionChange;
    }

    public boolean add(Uri uri) {
        boolean added = mUris.add(uri);
        // Notifies even when the Uri was already present and nothing changed.
        notifyChange();
        return added;
    }

    public boolean remove(Uri uri) {
        boolean removed = mUris.remove(uri);
        notifyChange();
        return removed;
    }

    public boolean isSelected(Uri uri) {
        return mUris.contains(uri);
    }

    public int count() {
        return mUris.size();
    }

    public int maxCount() {
        return mSpec.getMaxSelectable();
    }

    /**
     * True once as many items are chosen as the spec allows.
     */
    public boolean isCountOver() {
        // With a max of 3 and 3 chosen this returns true, so MedioItemHolder refuses a fourth
        // pick; a max of 0 makes it true from the start.
        return count() >= maxCount();
    }

    public ArrayList<Uri> asList() {
        // Returns a new list on each call, so changes to the list do not reach the set.
        return new ArrayList<>(mUris);
    }

    public LoadEngine getEngine() {
        return mSpec.getEngine();
    }

    public int getType() {
        return mSpec.getType();
    }

    private void notifyChange() {
        if (onSelectionChange != null)
            onSelectionChange.onChange(maxCount(), count());
    }
}
