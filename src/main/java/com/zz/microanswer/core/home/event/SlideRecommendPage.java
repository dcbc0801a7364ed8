/*
 * mType should hold one of the two TYPE constants, but the constructor accepts any int.
 */
package com.zz.microanswer.core.home.event;

/**
 * 滑动推荐页面事件，可以控制滑动或者滑动到某个页面
 */

public class SlideRecommendPage {
    public static final int TYPE_RECOMMEND_PAGE = 1;// 滑动到推荐页
    public static final int TYPE_USER_PAGE = 2;// 滑动到用户页
    public int mType;

    public SlideRecommendPage(int type) {
        mType = type;
    }
}
