/*
 * Draws a ring progress view. setProgress clamps the value and invalidates the view. onDraw fits a
 * square ring inside the view, sweeps an arc proportional to progress starting from the top, and
 * centres the percentage text. The three paints are set up once in the constructor and reused on
 * every draw.
 */
package com.zz.microanswer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.zz.microanswer.R;
import com.zz.microanswer.utils.DipToPixelsUtils;

/**
 * 环形进度: 灰色底环上画已完成的弧, 中间显示百分比. 进度 0 ~ 100.
 */
public class DonutProgress extends View {
    private static final int MAX = 100;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress = 0;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = DipToPixelsUtils.dipToPixels(context, 4);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.app_main_color));
        textPaint.setColor(progressPaint.getColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DipToPixelsUtils.dipToPixels(context, 14));
    }

    public void setProgress(int progress) {
        // Clamped to 0..100; for example, 150 draws as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2;
        // The ring fits the shorter side, centred, and is inset by half the stroke so the stroke
        // stays inside the view. For example, a 100x80 view with a 4 px stroke gives an oval from
        // (12,2) to (88,78).
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawOval(oval, ringPaint);
        // Starts at -90°, which is twelve o'clock, and sweeps clockwise; progress 25 gives 90°.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, progressPaint);
        // ascent is negative, so subtracting half of descent+ascent moves the baseline down until
        // the text is centred vertically.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", getWidth() / 2f, baseline, textPaint);
    }
}
