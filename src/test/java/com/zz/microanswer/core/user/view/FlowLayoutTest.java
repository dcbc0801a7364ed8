/*
 * Measures and lays out a FlowLayout of chips to check how it wraps them. Each chip is 30 high
 * with a 10 right and 4 bottom margin, so an 80-wide chip takes 90 by 34. The 210 width less 5
 * padding on each side leaves 200: two chips fill 180, a third would need 270 and wraps, the
 * 310-wide chip fits no line and gets one alone, the gone chip takes no place, and the last chip
 * starts a fourth line, so the height is 4 × 34 = 136.
 */
package com.zz.microanswer.core.user.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Chips as the profile screens add them: fixed-size views with right and bottom margins. */
@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    @Test
    public void chipsWrapWhenTheLineIsFullAndAWideChipTakesALineOfItsOwn() {
        FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication());
        flow.setPadding(5, 0, 5, 0);
        View first = chip(flow, 80);
        View second = chip(flow, 80);
        View third = chip(flow, 80);
        View wide = chip(flow, 300);
        View gone = chip(flow, 80);
        gone.setVisibility(View.GONE);
        View last = chip(flow, 80);

        // 210 wide less 10 padding: two 90-wide chips (80 + 10 margin) fit on a line of 200
        flow.measure(View.MeasureSpec.makeMeasureSpec(210, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Layout uses the measured height, so the positions checked below come from the same pass
        // as getMeasuredHeight.
        flow.layout(0, 0, 210, flow.getMeasuredHeight());

        assertEquals(4 * 34, flow.getMeasuredHeight());
        assertEquals(5, first.getLeft());
        assertEquals(95, second.getLeft());
        assertEquals(0, second.getTop());
        assertEquals(5, third.getLeft());
        assertEquals(34, third.getTop());
        assertEquals(5, wide.getLeft());
        assertEquals(68, wide.getTop());
        assertEquals(5, last.getLeft());
        // The chip after the wide one starts a new line at 3 × 34 = 102, even though the wide
        // chip's line holds only that one chip.
        assertEquals(102, last.getTop());
    }

    /**
     * Adds a fixed-size view with margin params to the end of the layout, in the same way the
     * profile screens add their chips.
     */
    private static View chip(FlowLayout flow, int width) {
        View chip = new View(flow.getContext());
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(width, 30);
        params.setMargins(0, 0, 10, 4);
        chip.setLayoutParams(params);
        flow.addView(chip);
        return chip;
    }
}
