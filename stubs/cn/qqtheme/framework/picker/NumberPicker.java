// Stand-in for the AndroidPicker library (not served by any registry): small dialogs that list the
// options and hand the pick to the listener.
package cn.qqtheme.framework.picker;

import android.app.Activity;

/** An OptionPicker over a range of whole numbers; the label is shown after each but not handed on. */
public class NumberPicker extends OptionPicker {

    public NumberPicker(Activity activity) {
        super(activity, new String[0]);
    }

    public void setRange(int start, int end) {
        items = new String[Math.max(0, end - start + 1)];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(start + i);
        }
    }

    public void setSelectedItem(int number) {
        setSelectedItem(String.valueOf(number));
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
