/*
 * Cuts an image to the shape of a drawable resource for Glide: the mask is drawn stretched to the
 * image's size, then the image is composited onto it so only the mask's opaque area keeps the
 * picture. The result has the source size and ignores outWidth and outHeight.
 */
package com.zz.microanswer.utils.glideutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * 用一张形状图 (如 .9 的气泡) 做遮罩: 只保留图片落在遮罩不透明部分的像素
 */
public class MaskTransformation implements Transformation<Bitmap> {
    private Context mContext;
    private BitmapPool mBitmapPool;
    private int mMaskId;

    public MaskTransformation(Context context, int maskId) {
        mContext = context.getApplicationContext();
        mBitmapPool = Glide.get(context).getBitmapPool();
        mMaskId = maskId;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = mBitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        // The drawable is loaded anew on every transform.
        Drawable mask = ContextCompat.getDrawable(mContext, mMaskId);
        // Bounds equal to the source size stretch the mask; a nine-patch stretches only its
        // stretchable areas, so its corners keep their shape.
        mask.setBounds(0, 0, width, height);
        mask.draw(canvas);
        Paint paint = new Paint();
        // SRC_IN keeps source pixels only where the mask was drawn, scaled by the mask's alpha,
        // and discards the mask's own colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return BitmapResource.obtain(result, mBitmapPool);
    }

    @Override
    public String getId() {
        // The mask id is part of the cache key, so different masks are cached apart.
        return "MaskTransformation(maskId=" + mMaskId + ")";
    }
}
