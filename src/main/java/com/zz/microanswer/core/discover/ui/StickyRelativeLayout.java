/*
 * Collapses a header view (id contentview) while a vertically scrolling child scrolls: it acts as
 * that child's nested-scrolling parent and shrinks the header's height. The hidden amount,
 * mHideHeight, stays between 0 and the header's measured height. onNestedPreScroll changes it and
 * consumes the scroll while the header is collapsing or, with the list at its top, expanding, and
 * onStopNestedScroll animates it to fully shown or hidden. A floating button slides down past the
 * bottom edge while content scrolls upward and comes back on the reverse. Sizes and the button
 * animator are set up lazily on the first nested scroll, after measurement.
 */
package com.zz.microanswer.core.discover.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.NestedScrollingParent;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zz.microanswer.R;

public class StickyRelativeLayout extends RelativeLayout implements NestedScrollingParent {
    private NestedScrollingParentHelper parentHelper;
    /**
     * Floating button state; it changes only when the button animator reaches one of its end
     * values.
     */
    private static final int TYPE_FLOATING_BUTTON_SHOW = 0x10 + 1;  //悬浮按钮展示
    private static final int TYPE_FLOATING_BUTTON_HIDE = 0x20 + 2;  //悬浮按钮隐藏
    private View mContentView;
    private View mViewPager;
    private View mIndicator;
    private View mFloatingButton;     //悬浮按钮
    private View mRecyclerView;

    private boolean hideTitle;
    private boolean showTitle;
    /**
     * 0 until the first nested scroll measures the header.
     */
    private int mContentViewHeight;
    /**
     * Pixels of the header currently hidden, from 0 (fully shown) to mContentViewHeight.
     */
    private int mHideHeight;
    private int mFloatingButtonTop;      //悬浮按钮偏移顶部距离
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ValueAnimator floatButtonAnimator;

    private int floatingButtonType = TYPE_FLOATING_BUTTON_SHOW;

    public StickyRelativeLayout(Context context) {
        super(context);
        init();
    }

    public StickyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StickyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        parentHelper = new NestedScrollingParentHelper(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentView = findViewById(R.id.contentview);
        mViewPager = findViewById(R.id.viewpager);
        mIndicator = findViewById(R.id.indicator);
        mFloatingButton = findViewById(R.id.floating_button);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * 滚动
     */
    private void hideBy(int dy) {
        hideTo(mHideHeight + dy);
    }

    /**
     * 滚动
     */
    private void hideTo(int target) {
        if (target < 0) {
            target = 0;
        }
        // Example: header 400, hidden 380; hideBy(50) asks for 430, which is clamped to 400 and
        // gives height 0.
        mHideHeight = target > mContentViewHeight ? mContentViewHeight : target;
        LayoutParams layoutParams = (LayoutParams) mContentView.getLayoutParams();
        layoutParams.height = mContentViewHeight - mHideHeight;
        mContentView.setLayoutParams(layoutParams);

    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Runs once the header has a measured height; a measurement of 0 makes it run again on the
        // next scroll.
        if (mContentViewHeight <= 0) {
            mContentViewHeight = mContentView.getMeasuredHeight();
            mFloatingButtonTop = mFloatingButton.getTop();
            // Animates the button's Y from its laid-out top to this layout's height, just below
            // the bottom edge, over 300 ms.
            floatButtonAnimator = ValueAnimator.ofInt(mFloatingButtonTop, getMeasuredHeight());
            floatButtonAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (int) animation.getAnimatedValue();
                    mFloatingButton.setY(animatedValue);

                    if (animatedValue == mFloatingButtonTop) {
                        floatingButtonType = TYPE_FLOATING_BUTTON_SHOW;
                    } else if (animatedValue == getMeasuredHeight()) {
                        floatingButtonType = TYPE_FLOATING_BUTTON_HIDE;
                    }
                }
            });

            floatButtonAnimator.setDuration(300);

            // Only a SwipeRefreshLayout target seen during this first setup is kept; its first
            // child is then used for the at-top check.
            if (target instanceof SwipeRefreshLayout) {
                mSwipeRefreshLayout = (SwipeRefreshLayout) target;
                mRecyclerView = mSwipeRefreshLayout.getChildAt(0);
            }
        }
        // Accepts only vertical nested scrolls, and none while disabled.
        return isEnabled() && (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        parentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onStopNestedScroll(View child) {
        // The flags come from the last pre-scroll: if the user was expanding or collapsing, the
        // animation finishes in that direction.
        if (showTitle) {
            animationToShow();
        } else if (hideTitle) {
            animationToHide();
        } else {
            if (mHideHeight == 0 || mHideHeight == mContentViewHeight) {
                return;
            }
            // Otherwise it snaps to the nearer state: with a 400 px header, 150 hidden shows it
            // and 250 hides it.
            if (mHideHeight <= mContentViewHeight * 1.0f / 2) {
                animationToShow();
            } else {
                animationToHide();
            }
        }
        parentHelper.onStopNestedScroll(child);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {

        //下拉显示标题， 上拉隐藏标题
        hideTitle = dy > 0 && mHideHeight < mContentViewHeight;
        // Expanding starts only once the list (the SwipeRefreshLayout's child, if one was
        // captured) cannot scroll further up.
        showTitle = dy < 0 && mHideHeight > 0 && !ViewCompat.canScrollVertically(mRecyclerView == null ? target : mRecyclerView, -1);

        if (showTitle || hideTitle) {
            // Pull-to-refresh is off while the header moves, so the drag only moves the header.
            setSwipeRefreshLayoutEnabled(false);
            // The indicator and pager move by -dy at once, alongside the height change, and the
            // whole dy is reported as consumed.
            ViewCompat.offsetTopAndBottom(mIndicator, -dy);
            ViewCompat.offsetTopAndBottom(mViewPager, -dy);

            hideBy(dy);
            consumed[1] = dy;
        } else {
            setSwipeRefreshLayoutEnabled(true);
        }
        if (dy > 0 && floatingButtonType == TYPE_FLOATING_BUTTON_SHOW) {
            // isStarted keeps a running animation from restarting; start slides the button down
            // and reverse brings it back.
            if (!floatButtonAnimator.isStarted())
                floatButtonAnimator.start();
        } else if (dy < 0 && floatingButtonType == TYPE_FLOATING_BUTTON_HIDE) {
            if (!floatButtonAnimator.isStarted())
                floatButtonAnimator.reverse();
        }
        super.onNestedPreScroll(target, dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    private void animationToShow() {
        // The target is below 0, so hideTo clamps early: from 200 hidden with a 400 header the
        // values run from 200 to -200, and the header is fully shown halfway through.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(mHideHeight, mHideHeight - mContentViewHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                hideTo(animatedValue);
                if (mHideHeight == 0) {
                    // Refresh is turned back on once the header is fully shown.
                    setSwipeRefreshLayoutEnabled(true);
                }
            }
        });
        // Duration scales with the hidden share: 200 of 400 gives 150 ms.
        valueAnimator.setDuration((long) (mHideHeight * 1.0f / mContentViewHeight * 300));
        valueAnimator.start();
    }


    private void animationToHide() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(mHideHeight, mContentViewHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                hideTo(animatedValue);
            }
        });

        // Duration scales with the part still shown: 100 hidden of 400 gives 225 ms.
        valueAnimator.setDuration((long) ((mContentViewHeight - mHideHeight) * 1.0f / mContentViewHeight * 300));
        valueAnimator.start();
    }


    private void setSwipeRefreshLayoutEnabled(boolean enable) {
        if (mSwipeRefreshLayout != null) {
            // Does nothing until a SwipeRefreshLayout target has been captured.
            mSwipeRefreshLayout.setEnabled(enable);
        }
    }
}
