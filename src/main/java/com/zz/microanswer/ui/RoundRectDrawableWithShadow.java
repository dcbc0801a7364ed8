/*
 * Draws a card as a rounded rectangle over a soft shadow built from two pieces: a quarter-ring
 * path with a radial gradient for the corners, and a linear gradient for the straight edges. Each
 * piece is drawn four times under rotation. Bounds changes only mark the shapes dirty, and the
 * next draw rebuilds them. The card is inset by the max shadow size horizontally and 1.5 times it
 * vertically, the same amounts getPadding reports. The shadow pieces are drawn shifted down by
 * half the shadow size.
 */
package com.zz.microanswer.ui;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 卡片背景: 圆角矩形加四周渐隐的阴影 (下方阴影略深).
 * 阴影占用的空间通过 getPadding 交给 View 作为内边距, 内容不会压在阴影上.
 */
public class RoundRectDrawableWithShadow extends Drawable {
    // 下方阴影相对四周的倍数, 模拟光从上方照下
    private static final float SHADOW_MULTIPLIER = 1.5f;
    /**
     * The shadow fades from the start colour at the card edge to the end colour at the shadow's
     * outer rim.
     */
    private static final int SHADOW_START_COLOR = 0x37000000;
    private static final int SHADOW_END_COLOR = 0x03000000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Paint mCornerShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Paint mEdgeShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final RectF mCardBounds = new RectF();
    private final float mCornerRadius;
    private final float mShadowSize;
    private final float mMaxShadowSize;
    private Path mCornerShadowPath;
    private boolean mDirty = true;

    /**
     * @param resources     资源
     * @param color         卡片颜色
     * @param radius        圆角半径 (px)
     * @param shadowSize    阴影大小 (px)
     * @param maxShadowSize 阴影最大大小 (px), 决定留出的内边距
     */
    public RoundRectDrawableWithShadow(Resources resources, int color, float radius, float shadowSize, float maxShadowSize) {
        mPaint.setColor(color);
        // Rounded to the nearest whole pixel; for example, 5.6 becomes 6.
        mCornerRadius = (int) (radius + .5f);
        // Never smaller than shadowSize, so the padding and inset leave room for the drawn shadow.
        mMaxShadowSize = Math.max(maxShadowSize, shadowSize);
        mShadowSize = shadowSize;
        mCornerShadowPaint.setStyle(Paint.Style.FILL);
        mEdgeShadowPaint.setAntiAlias(false);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        mDirty = true;
    }

    @Override
    public boolean getPadding(Rect padding) {
        // For example, maxShadowSize 4 gives 4 px left and right and ceil(6) = 6 px top and
        // bottom, matching the card inset in buildComponents.
        int vertical = (int) Math.ceil(mMaxShadowSize * SHADOW_MULTIPLIER);
        int horizontal = (int) Math.ceil(mMaxShadowSize);
        padding.set(horizontal, vertical, horizontal, vertical);
        return true;
    }

    private void buildComponents(Rect bounds) {
        float verticalOffset = mMaxShadowSize * SHADOW_MULTIPLIER;
        // For example, bounds 0,0,100,60 with maxShadowSize 4 give a card from (4,6) to (96,54).
        mCardBounds.set(bounds.left + mMaxShadowSize, bounds.top + verticalOffset,
                bounds.right - mMaxShadowSize, bounds.bottom - verticalOffset);

        // 角上的阴影: 四分之一圆环, 径向渐变
        float outer = mCornerRadius + mShadowSize;
        // The path is a quarter ring in the top-left quadrant around the origin, between radius
        // mCornerRadius and mCornerRadius+mShadowSize; drawShadow moves and rotates it onto each
        // corner.
        RectF inner = new RectF(-mCornerRadius, -mCornerRadius, mCornerRadius, mCornerRadius);
        RectF outerRect = new RectF(inner);
        outerRect.inset(-mShadowSize, -mShadowSize);
        mCornerShadowPath = new Path();
        mCornerShadowPath.setFillType(Path.FillType.EVEN_ODD);
        mCornerShadowPath.moveTo(-mCornerRadius, 0);
        mCornerShadowPath.rLineTo(-mShadowSize, 0);
        mCornerShadowPath.arcTo(outerRect, 180f, 90f, false);
        mCornerShadowPath.arcTo(inner, 270f, -90f, false);
        mCornerShadowPath.close();
        // The ring is solid start colour up to the card radius and then fades; for example, radius
        // 6 and shadow 4 give stops 0, 0.6 and 1. The max with 1 keeps the gradient radius
        // positive when both are zero. The edge gradient covers y=-r to y=-r-s, the same band as
        // the edge strips in drawShadow.
        float startRatio = outer > 0 ? mCornerRadius / outer : 0;
        mCornerShadowPaint.setShader(new RadialGradient(0, 0, Math.max(outer, 1),
                new int[]{SHADOW_START_COLOR, SHADOW_START_COLOR, SHADOW_END_COLOR},
                new float[]{0f, startRatio, 1f}, Shader.TileMode.CLAMP));
        // 边上的阴影: 线性渐变
        mEdgeShadowPaint.setShader(new LinearGradient(0, -mCornerRadius, 0, -mCornerRadius - mShadowSize,
                new int[]{SHADOW_START_COLOR, SHADOW_START_COLOR, SHADOW_END_COLOR},
                new float[]{0f, .5f, 1f}, Shader.TileMode.CLAMP));
    }

    @Override
    public void draw(Canvas canvas) {
        // Shapes are rebuilt lazily after a bounds change, once per change.
        if (mDirty) {
            buildComponents(getBounds());
            mDirty = false;
        }
        // Only the shadow is shifted down by half the shadow size, which makes the bottom shadow
        // wider than the top. The card is drawn last so it covers the shadow's inner part.
        canvas.translate(0, mShadowSize / 2);
        drawShadow(canvas);
        canvas.translate(0, -mShadowSize / 2);
        canvas.drawRoundRect(mCardBounds, mCornerRadius, mCornerRadius, mPaint);
    }

    private void drawShadow(Canvas canvas) {
        float edgeOffset = -mCornerRadius - mShadowSize;
        float inset = mCornerRadius;
        // Edge strips are skipped when the straight part is empty; for example, a 10 px wide card
        // with radius 6 has none.
        boolean drawHorizontal = mCardBounds.width() - 2 * inset > 0;
        boolean drawVertical = mCardBounds.height() - 2 * inset > 0;
        // 依次处理左上, 右下, 左下, 右上四个角及其相邻的边
        float[][] corners = {
                {mCardBounds.left + inset, mCardBounds.top + inset, 0f, mCardBounds.width()},
                {mCardBounds.right - inset, mCardBounds.bottom - inset, 180f, mCardBounds.width()},
                {mCardBounds.left + inset, mCardBounds.bottom - inset, 270f, mCardBounds.height()},
                {mCardBounds.right - inset, mCardBounds.top + inset, 90f, mCardBounds.height()}};
        for (int i = 0; i < corners.length; i++) {
            float[] c = corners[i];
            int save = canvas.save();
            canvas.translate(c[0], c[1]);
            // Rotations of 0, 180, 270 and 90 turn the top-left quarter ring onto the top-left,
            // bottom-right, bottom-left and top-right corners, and the local x axis then runs
            // along the adjacent edge.
            canvas.rotate(c[2]);
            canvas.drawPath(mCornerShadowPath, mCornerShadowPaint);
            boolean drawEdge = i < 2 ? drawHorizontal : drawVertical;
            if (drawEdge) {
                // The strip spans the straight part of the edge, which is the length minus both
                // radii, in the band just outside the card where the edge gradient fades.
                canvas.drawRect(0, edgeOffset, c[3] - 2 * inset, -mCornerRadius, mEdgeShadowPaint);
            }
            canvas.restoreToCount(save);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        mCornerShadowPaint.setAlpha(alpha);
        mEdgeShadowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter affects only the card fill; the shadow paints keep their colours.
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the shadow fades to near-transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
