/*
 * Redraws an image with rounded corners for Glide by filling a rounded rectangle the size of the
 * source with a shader of the source, into a pooled bitmap. The radius is fixed in pixels at
 * construction from a dp value.
 */
package com.zz.microanswer.utils.glideutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.zz.microanswer.utils.DipToPixelsUtils;

/**
 * 圆角图片, 圆角半径以 dp 给出, 默认 4dp
 */
public class RoundedCornersTransformation implements Transformation<Bitmap> {
    private static final int DEFAULT_RADIUS_DP = 4;
    private BitmapPool mBitmapPool;
    private int mRadius;

    public RoundedCornersTransformation(Context context) {
        this(context, DEFAULT_RADIUS_DP);
    }

    public RoundedCornersTransformation(Context context, int radiusDp) {
        mBitmapPool = Glide.get(context).getBitmapPool();
        // Converted once here: the 4dp default becomes 8px at density 2 (4 x 2 + 0.5 = 8.5,
        // truncated) and 12px at density 3.
        mRadius = DipToPixelsUtils.dipToPixels(context, radiusDp);
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap bitmap = mBitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // No shader matrix is needed because the output has exactly the source's size.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), mRadius, mRadius, paint);
        return BitmapResource.obtain(bitmap, mBitmapPool);
    }

    @Override
    public String getId() {
        // The pixel radius is in the cache key, so the same dp on different densities caches
        // separately.
        return "RoundedCornersTransformation(radius=" + mRadius + ")";
    }
}
