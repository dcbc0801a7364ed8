/*
 * Builds a centred toast whose view is a styled TextView instead of the system layout; callers
 * still call show() on the returned Toast.
 */
package com.zz.microanswer.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.zz.microanswer.utils.DipToPixelsUtils;

/**
 * 应用统一样式的 Toast: 半透明深色圆角底, 白字, 显示在屏幕中间.
 */
public class CustomToast {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        // Everything is built on the application context, so the toast holds no reference to a
        // passed-in Activity.
        Context appContext = context.getApplicationContext();
        TextView textView = new TextView(appContext);
        int horizontal = DipToPixelsUtils.dipToPixels(appContext, 16);
        int vertical = DipToPixelsUtils.dipToPixels(appContext, 10);
        textView.setPadding(horizontal, vertical, horizontal, vertical);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        GradientDrawable background = new GradientDrawable();
        // Black with alpha 0xCC out of 0xFF, so the content behind shows faintly.
        background.setColor(0xCC000000);
        background.setCornerRadius(DipToPixelsUtils.dipToPixels(appContext, 6));
        textView.setBackgroundDrawable(background);

        Toast toast = new Toast(appContext);
        toast.setView(textView);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    public static Toast makeText(Context context, int resId, int duration) {
        // Resolves the resource as a CharSequence, so styled string resources keep their spans.
        return makeText(context, context.getResources().getText(resId), duration);
    }
}
