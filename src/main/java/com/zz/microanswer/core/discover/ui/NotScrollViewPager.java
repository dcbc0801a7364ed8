/*
 * While paging is off, both touch methods return false without passing the event to ViewPager. The
 * pager then neither intercepts nor handles swipes, and its children get the touches.
 */
package com.zz.microanswer.core.discover.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off; setCurrentItem still works while it is off.
 */
public class NotScrollViewPager extends ViewPager {

    /**
     * Swiping is on until setPagingEnabled(false) is called.
     */
    private boolean pagingEnabled = true;

    public NotScrollViewPager(Context context) {
        super(context);
    }

    public NotScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // && short-circuits, so ViewPager never sees the event while paging is off.
        return pagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }
}
