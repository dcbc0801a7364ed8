/*
 * Shows a toast centred on the screen.
 */
package com.zz.microanswer.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toast 工具
 */
public class ToastUtils {

    /**
     * 在屏幕中间显示 Toast
     */
    public static void showCenterToast(Context context, CharSequence text, int duration) {
        // The application context keeps the toast from holding on to an Activity.
        Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
