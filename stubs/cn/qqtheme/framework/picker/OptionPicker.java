// Stand-in for the AndroidPicker library (not served by any registry): small dialogs that list the
// options and hand the pick to the listener.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Arrays;
import java.util.List;

/** A dialog with one wheel of options; OK hands the chosen index and option to the listener. */
public class OptionPicker {

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    protected final Activity activity;
    protected String[] items;
    protected String label = "";
    private int selectedIndex;
    private OnOptionPickListener onOptionPickListener;

    public OptionPicker(Activity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    public OptionPicker(Activity activity, List<String> items) {
        this(activity, items.toArray(new String[items.size()]));
    }

    /** The platform wheel always shows one option above and below. */
    public void setOffset(int offset) {
    }

    /** The platform wheel keeps its own text size. */
    public void setTextSize(int textSize) {
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setSelectedItem(String item) {
        int index = Arrays.asList(items).indexOf(item);
        if (index >= 0) {
            selectedIndex = index;
        }
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        onOptionPickListener = listener;
    }

    public void show() {
        if (items.length == 0) {
            return;
        }
        String[] shown = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            shown[i] = items[i] + label;
        }
        final android.widget.NumberPicker wheel = new android.widget.NumberPicker(activity);
        wheel.setDisplayedValues(shown);
        wheel.setMinValue(0);
        wheel.setMaxValue(items.length - 1);
        wheel.setValue(Math.max(0, Math.min(selectedIndex, items.length - 1)));
        wheel.setWrapSelectorWheel(false);
        wheel.setDescendantFocusability(android.widget.NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        new AlertDialog.Builder(activity)
                .setView(wheel)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int index = wheel.getValue();
                        if (onOptionPickListener != null) {
                            onOptionPickListener.onOptionPicked(index, items[index]);
                        }
                    }
                })
                .show();
    }
}
