/*
 * Blurs an image for Glide by drawing it at a quarter of its size into a pooled bitmap, then
 * running three horizontal-and-vertical box blur passes over its pixels. boxBlur keeps running
 * channel sums, so each pass costs the same whatever the radius. The output stays at the reduced
 * size and ignores outWidth and outHeight.
 */
package com.zz.microanswer.utils.glideutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * 高斯模糊的近似: 先缩小 SAMPLING 倍, 再做三遍盒式模糊
 */
public class BlurTransformation implements Transformation<Bitmap> {
    private static final int SAMPLING = 4;
    private static final int RADIUS = 8;
    private BitmapPool mBitmapPool;

    public BlurTransformation(Context context) {
        mBitmapPool = Glide.get(context).getBitmapPool();
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        // Never below 1, so tiny sources still give a 1x1 bitmap; a 400x300 source gives 100x75.
        int width = Math.max(1, source.getWidth() / SAMPLING);
        int height = Math.max(1, source.getHeight() / SAMPLING);
        // Reuses a pooled bitmap when one of this size and config is available.
        Bitmap bitmap = mBitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // The canvas scale draws the full source into the smaller bitmap, and bitmap filtering
        // smooths the downscale.
        canvas.scale(1f / SAMPLING, 1f / SAMPLING);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(source, 0, 0, paint);

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Each pass blurs pixels into buffer horizontally, then buffer back into pixels
        // vertically, so after three passes the result is in pixels again.
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, RADIUS, true);
            boxBlur(buffer, pixels, width, height, RADIUS, false);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return BitmapResource.obtain(bitmap, mBitmapPool);
    }

    /**
     * 沿一个方向的滑动平均, 每个通道分别计算, 边缘像素重复
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        // line walks rows when horizontal and columns otherwise; length is the pixel count along
        // each line.
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        // With radius 8 the window is 17 pixels.
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            long a = 0, r = 0, g = 0, b = 0;
            // Seeds the sums for the window around position 0; indices below 0 clamp to the edge,
            // so with radius 8 the first pixel counts 9 times.
            for (int i = -radius; i <= radius; i++) {
                int p = in[index(line, clamp(i, length), width, horizontal)];
                // The unsigned shift keeps alpha positive; the colour shifts are masked to one
                // byte.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                // Writes the truncated channel averages, then slides the window by adding the
                // pixel entering at i+radius+1 and dropping the one leaving at i-radius, both
                // clamped.
                out[index(line, i, width, horizontal)] = (int) ((a / window) << 24 | (r / window) << 16 | (g / window) << 8 | (b / window));
                int add = in[index(line, clamp(i + radius + 1, length), width, horizontal)];
                int remove = in[index(line, clamp(i - radius, length), width, horizontal)];
                a += (add >>> 24) - (remove >>> 24);
                r += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                b += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        // Row-major indexing; in the vertical case line is the x coordinate.
        return horizontal ? line * width + i : i * width + line;
    }

    @Override
    public String getId() {
        // Glide puts this string in its cache key, so it must name every setting that changes the
        // output.
        return "BlurTransformation(radius=" + RADIUS + ", sampling=" + SAMPLING + ")";
    }
}
