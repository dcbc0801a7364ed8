/*
 * Clips image drawing to a 6 dp rounded rectangle. The clip path is rebuilt only when the size
 * changes, and each draw applies it around the normal ImageView drawing.
 */
package com.zz.microanswer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.zz.microanswer.utils.DipToPixelsUtils;

/**
 * 聊天里的图片 (图片, 视频封面, 地图, 动态卡片): 图片裁成圆角矩形显示
 */
public class MyChatImageView extends AppCompatImageView {
    private static final int RADIUS_DP = 6;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public MyChatImageView(Context context) {
        this(context, null);
    }

    public MyChatImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyChatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converted once; the path built in onSizeChanged uses it for both corner radii.
        radius = DipToPixelsUtils.dipToPixels(context, RADIUS_DP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rect.set(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Save and restore confine the clip to the image, so later drawing on this canvas is not
        // clipped.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
