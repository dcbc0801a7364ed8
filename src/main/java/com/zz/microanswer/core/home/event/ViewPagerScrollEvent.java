/*
 * Wraps a single flag set at construction; the public field stays mutable afterward.
 */
package com.zz.microanswer.core.home.event;

/**
 * viewpager的滑动事件
 */
public class ViewPagerScrollEvent {
    public boolean enableScroll;// 是否允许viewpager滑动

    public ViewPagerScrollEvent(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }
}
