/*
 * Converts between dp and pixels with the display density, rounding by adding 0.5 before
 * truncating.
 */
package com.zz.microanswer.utils;

import android.content.Context;

/**
 * dp 与 px 的换算
 */
public class DipToPixelsUtils {

    public static int dipToPixels(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Example: 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5px.
        return (int) (dip * density + 0.5f);
    }

    public static int pixToDip(Context context, float pix) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (pix / density + 0.5f);
    }
}
