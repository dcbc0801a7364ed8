package com.zz.microanswer.core.discover;

import android.view.View;

/**
 * Click listener that reports two clicks within DOUBLE_CLICK_TIME ms as one double click.
 */
public class DoubleClickListener implements View.OnClickListener {

    private static final long DOUBLE_CLICK_TIME = 300;

    private long lastClickTime = 0;
    private OnDoubleClickListener doubleClickListener;

    public void setDoubleClickListener(OnDoubleClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < DOUBLE_CLICK_TIME) {
            // A third quick click starts a new pair instead of firing again.
            lastClickTime = 0;
            if (doubleClickListener != null) {
                doubleClickListener.onDoubleClick(v);
            }
        } else {
            lastClickTime = now;
        }
    }

    public interface OnDoubleClickListener {
        void onDoubleClick(View view);
    }
}
