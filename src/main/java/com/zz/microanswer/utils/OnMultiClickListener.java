/*
 * Click listener that drops clicks arriving within one second of the last accepted one; each
 * instance keeps its own time.
 */
package com.zz.microanswer.utils;

import android.view.View;

/**
 * 防止连续点击: 两次点击间隔小于 MIN_CLICK_DELAY_TIME 时只响应第一次
 */
public abstract class OnMultiClickListener implements View.OnClickListener {
    private static final long MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    public abstract void onMultiClick(View v);

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Measured from the last accepted click: after one at t, a click at t+400 is dropped and
        // one at t+1000 fires.
        if (now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onMultiClick(v);
        }
    }
}
