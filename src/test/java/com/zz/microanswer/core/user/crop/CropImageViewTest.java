package com.zz.microanswer.core.user.crop;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The crop box as ImageCropActivity sets it up: a 400x200 picture (left half red, right half blue)
 * shown in a 400x400 view, so it lies at y 100..300 in the view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageViewTest {

    private CropImageView view;

    @Before
    public void setUp() {
        Bitmap source = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(source).drawRect(200, 0, 400, 200, blue);

        view = new CropImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(source);
        view.setCropMode(CropImageView.CropMode.RATIO_1_1);
        view.setInitialFrameScale(0.5f);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
    }

    @Test
    public void initialBoxIsCenteredSquareOfHalfThePictureHeight() {
        Bitmap cropped = view.getCroppedBitmap();

        // box 150..250 in the view = x 150..250, y 50..150 in the picture
        assertEquals(100, cropped.getWidth());
        assertEquals(100, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(0, 0));
        assertEquals(Color.BLUE, cropped.getPixel(99, 99));
    }

    @Test
    public void draggedBoxStaysInsideThePicture() {
        drag(200, 200, -300, 900);

        // pushed to the left and bottom edges: x 0..100, y 100..200 of the picture
        Bitmap cropped = view.getCroppedBitmap();
        assertEquals(100, cropped.getWidth());
        assertEquals(Color.RED, cropped.getPixel(99, 99));
    }

    @Test
    public void cornerResizeKeepsTheRatioWithinThePictureAndAMinimum() {
        // top-left corner pulled far out: the box grows until it meets the picture's top edge
        drag(150, 150, -100, -100);
        Bitmap grown = view.getCroppedBitmap();
        assertEquals(150, grown.getWidth());
        assertEquals(150, grown.getHeight());
        assertEquals(Color.RED, grown.getPixel(0, 0));

        // pulled past the opposite corner: the box keeps its 50dp minimum
        drag(100, 100, 400, 400);
        Bitmap shrunk = view.getCroppedBitmap();
        assertEquals(50, shrunk.getWidth());
        assertEquals(50, shrunk.getHeight());
        assertEquals(Color.BLUE, shrunk.getPixel(25, 25));
    }

    private void drag(float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        touch(now, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(now, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
        touch(now, MotionEvent.ACTION_MOVE, toX, toY);
        touch(now, MotionEvent.ACTION_UP, toX, toY);
    }

    private void touch(long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
