/*
 * Adds a pulsing radial glow behind its children and scales the first child in step with it. The
 * layout's size is captured once, at the first global layout after it is attached to a window. A
 * call to startShimmerAnimation made before the size is known is remembered and carried out from
 * that layout callback. The radius animator recomputes the paint's shader and alpha on each frame
 * and invalidates the view, and onDraw paints the circle. stopShimmerAnimation discards the
 * animator set, so the next start builds it again from the current size.
 */
package com.zz.microanswer.core.home.ui;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public class MyShimmerFrameLayout extends FrameLayout {
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    private Paint mPaint;
    private AnimatorSet mAnimatorSet;
    private boolean mAnimationStarted;
    private int mWidth;
    private int mHeight;
    /**
     * ARGB colours: the ends are white with zero alpha and the middle stop is a partly opaque
     * white, so the glow fades out at both the centre and the rim.
     */
    private int[] mMaskColor = {0xFFFFFF, 0x86FFFFFF, 0xFFFFFF};
    private float[] mGradientPositions = {0f, 0.4f, 1f};
    /**
     * Set when a start is requested before the size is known; the layout listener clears it and
     * starts the animation.
     */
    private boolean authStartAnimation = false;

    private float mRadius;
    private float maxRadius;
    private float minRadius;

    private RadialGradient mRadialGradient;

    public MyShimmerFrameLayout(Context context) {
        this(context, null);
    }

    public MyShimmerFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyShimmerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A FrameLayout skips onDraw unless told otherwise, and the glow is drawn there.
        setWillNotDraw(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mGlobalLayoutListener == null) {
            mGlobalLayoutListener = getLayoutListener();
        }
        // The same listener object is reused across attaches; onDetachedFromWindow removes it and
        // nulls it.
        getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    private ViewTreeObserver.OnGlobalLayoutListener getLayoutListener() {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself means only the first layout after each attach updates mWidth and
                // mHeight.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mWidth = getMeasuredWidth();
                mHeight = getMeasuredHeight();
                if (authStartAnimation) {
                    authStartAnimation = false;
                    startShimmerAnimation();
                }
            }
        };
    }

    private ValueAnimator getScaleAnimator(final View view) {
        // Keyframes over 1200 ms (grow to 1.6, fall back, bump to 1.25, settle at 1.0) match the
        // glow's duration, so both loops restart together.
        float[] values = new float[]{1.0f, 1.6f, 1.1f, 1.25f, 1.0f};
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(values);
        scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scaleAnimator.setRepeatMode(ValueAnimator.RESTART);
        scaleAnimator.setDuration(1200);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setScaleX((Float) animation.getAnimatedValue());
                view.setScaleY((Float) animation.getAnimatedValue());
            }
        });
        return scaleAnimator;
    }

    private ValueAnimator getRadialAnimator() {
        int maxLenth = Math.max(mWidth, mHeight);
        int minLenth = Math.min(mWidth, mHeight);
        // For a 260x130 layout, minRadius = 130/1.3 = 100 and maxRadius = 260*1.3 = 338.
        minRadius = minLenth / 1.3f;
        maxRadius = maxLenth * 1.3f;
        ValueAnimator animator = ValueAnimator.ofFloat(minRadius, maxRadius);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new DecelerateInterpolator(0.6f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mRadius = (float) animation.getAnimatedValue();
                // A new gradient is needed on every frame because RadialGradient takes its radius
                // at construction.
                mRadialGradient = new RadialGradient(mWidth / 2, mHeight / 2, mRadius, mMaskColor, mGradientPositions, Shader.TileMode
                        .CLAMP);
                mPaint.setShader(mRadialGradient);

                // Alpha fades as the circle grows: at radius 100 it is 255, and at 338 it is (1 -
                // (238/338)/2)*255, about 165.
                int mAlpha = (int) ((1.0f - ((mRadius - minRadius) / maxRadius) / 2) * 255);
                mPaint.setAlpha(mAlpha);
                invalidate();
            }
        });
        return animator;
    }


    @Override
    protected void onDetachedFromWindow() {
        if (mGlobalLayoutListener != null) {
            getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
            mGlobalLayoutListener = null;
        }
        super.onDetachedFromWindow();
    }

    public void startShimmerAnimation() {
        // The started flag makes repeated calls no-ops until stopShimmerAnimation resets it.
        if (!mAnimationStarted) {
            if (mWidth > 0 && mHeight > 0) {
                if (mAnimatorSet == null) {
                    // Builds the set only once, using the size known at that moment.
                    View iconView = getChildAt(0);
                    mAnimatorSet = new AnimatorSet();
                    ValueAnimator animator1 = getRadialAnimator();
                    ValueAnimator animator2 = getScaleAnimator(iconView);
                    mAnimatorSet.play(animator1).with(animator2);
                }
                mAnimatorSet.start();
                mAnimationStarted = true;
            } else {
                authStartAnimation = true;
            }
        }
    }

    public void stopShimmerAnimation() {
        if (mAnimatorSet != null) {
            mAnimatorSet.end();
            mAnimatorSet.cancel();
        }
        // Dropping the set makes the next start rebuild both animators and recompute the radii.
        mAnimatorSet = null;
        mAnimationStarted = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // onDraw runs before the children are drawn, so the circle sits underneath them; before
        // the first frame mRadius is 0.
        canvas.drawCircle(mWidth / 2, mHeight / 2, mRadius, mPaint);
    }
}
