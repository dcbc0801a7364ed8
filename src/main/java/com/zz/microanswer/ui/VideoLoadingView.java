/*
 * Draws a loading indicator: a thin outer ring and a translucent pie wedge that grows clockwise
 * from the top as progress rises. Progress is an angle in degrees set through setCurrentNum, with
 * 360 meaning done. onDraw recenters both shapes on each pass and calls the completion listener
 * whenever it draws exactly 360.
 */
package com.zz.microanswer.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zz.microanswer.R;

/**
 * 视频进度view
 */
public class VideoLoadingView extends View {
    private float mCircleRadius;
    private int mCircleColor;
    private float mRingRadius;

    private Paint mCirclePaint;
    private Paint mRingPaint;

    private int mCenterX;
    private int mCenterY;
    private int mCurrentNum = 0;
    private onCompleteListener mListener;

    public VideoLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initVariable();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.VideoLoadingView,
                0, 0
        );
        // Radius and color come from the first two entries of the VideoLoadingView styleable,
        // defaulting to 80px and the given color.
        mCircleRadius = typedArray.getDimension(0, 80.0f);
        mCircleColor = typedArray.getColor(1, Color.parseColor("#ffffff"));
        typedArray.recycle();
    }

    private void initVariable() {
        // The ring sits 8px outside the wedge; with the default 80px radius it is drawn at 88px.
        mRingRadius = mCircleRadius + 8.0f;

        mCirclePaint = new Paint();
        mCirclePaint.setColor(mCircleColor);
        mCirclePaint.setAntiAlias(true);
        // setAlpha comes after setColor because setColor also replaces the alpha; 80 out of 255
        // makes both shapes translucent.
        mCirclePaint.setAlpha(80);
        mCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mRingPaint = new Paint();
        mRingPaint.setColor(mCircleColor);
        mRingPaint.setAntiAlias(true);
        mRingPaint.setAlpha(80);
        //设置空心圆外环的宽度
        mRingPaint.setStrokeWidth(3.0f);
        //设置空心
        mRingPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mCenterX = getWidth() / 2;
        mCenterY = getHeight() / 2;

        RectF rectF = new RectF();
        rectF.left = mCenterX - mRingRadius;
        rectF.right = mCenterX + mRingRadius;
        rectF.top = mCenterY - mRingRadius;
        rectF.bottom = mCenterY + mRingRadius;
        canvas.drawArc(rectF, -90, 360, false, mRingPaint);

        RectF rectF2 = new RectF();
        rectF2.left = mCenterX - mCircleRadius;
        rectF2.right = mCenterX + mCircleRadius;
        rectF2.top = mCenterY - mCircleRadius;
        rectF2.bottom = mCenterY + mCircleRadius;

        // The sweep equals the progress, starting from -90°, which is the top. A value of 90 fills
        // the quarter from 12 to 3 o'clock, and useCenter true closes the arc into a wedge.
        canvas.drawArc(rectF2, -90, mCurrentNum, true, mCirclePaint);

        // Only the exact value 360 triggers completion; 359 or 361 do not.
        if (mListener != null && mCurrentNum == 360) {
            mListener.onComplete();
        }
    }

    /**
     * 动态设置进度（角度，360为完成）
     *
     * @param num
     */
    public void setCurrentNum(int num) {
        this.mCurrentNum = num;
        // postInvalidate schedules the redraw, so progress may be set from a background thread.
        postInvalidate();
    }

    public void setOnProgressCompleteListener(onCompleteListener listener) {
        this.mListener = listener;
    }

    /**
     * 进度完成回调
     */
    public interface onCompleteListener {
        void onComplete();
    }
}
