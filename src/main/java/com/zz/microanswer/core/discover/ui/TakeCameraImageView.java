/*
 * A RelativeLayout that passes every touch to a GestureDetector and turns gestures into three
 * listener calls: a long press becomes longClick(), a single tap confirmed not to be part of a
 * double tap becomes click(), and each finger lift becomes up(), sent before the detector sees
 * that event. Scroll, fling, double tap and show-press are only logged. The listener is optional
 * and is checked for null at every call site.
 */
package com.zz.microanswer.core.discover.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 用于支持照相功能的相机封面，在这里判断点击，移动，双击，单击，长按等操作，如果需要对手势触摸进行判断，可以在onTouchListener中增加。
 * */
public class TakeCameraImageView extends RelativeLayout {

    /**
     * Built once in init() by the constructors; onTouchEvent relies on it being non-null.
     */
    private GestureDetector detector;
    private onTouchListener takePhotoListener;
    private String TAG = "cameraImage";

    /**
     * The one- and two-argument constructors chain here, so init() runs once per instance
     * whichever constructor is used.
     */
    public TakeCameraImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TakeCameraImageView(Context context) {
        this(context, null);
    }

    public TakeCameraImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {

        GestureDetector.SimpleOnGestureListener myGestureDetector = new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Log.i(TAG, "up");
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                Log.i(TAG, "longPress");
                if (takePhotoListener != null) {
                    takePhotoListener.longClick();
                }
                super.onLongPress(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                Log.i(TAG, "move");
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                Log.i(TAG, "fling");
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                Log.i(TAG, "showPress");
            }

            // Returning true for the down event is what keeps the gesture coming, because
            // onTouchEvent hands this result back to the view system for ACTION_DOWN.
            @Override
            public boolean onDown(MotionEvent e) {
                Log.i(TAG, "down");
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                Log.i(TAG, "doubleClick");
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                Log.i(TAG, "doubleMove");
                return true;
            }

            // Fires only after the double-tap timeout passes without a second tap, so a double tap
            // never produces click().
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Log.i(TAG, "click");
                if (takePhotoListener != null) {
                    takePhotoListener.click();
                }
                return true;
            }
        };

        detector = new GestureDetector(context, myGestureDetector);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean b = true;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                if (takePhotoListener != null) {
                    takePhotoListener.up();
                }
                b = detector.onTouchEvent(ev);
                break;
            default:
                b = detector.onTouchEvent(ev);
                break;
        }

        return b;
    }

    /**
     * 手势触摸监听回调
     * */
    public interface onTouchListener {
        void longClick();

        void click();

        void up();
    }


    /**
     * Replaces any earlier listener; passing null silences all three callbacks.
     */
    public void setTouchViewListener(onTouchListener listener) {
        this.takePhotoListener = listener;

    }
}
