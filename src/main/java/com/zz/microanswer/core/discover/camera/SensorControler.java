package com.zz.microanswer.core.discover.camera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer: when the phone has moved and then holds still for a moment, the
 * camera is asked to focus again. Focus can be locked (front camera, photo on show).
 */
public class SensorControler implements SensorEventListener {

    /**
     * A change above this (m/s², on any axis) between two readings is movement.
     */
    private static final float MOVE_THRESHOLD = 1.4f;
    /**
     * How long the phone must hold still after moving before focusing.
     */
    private static final long STILL_MS = 500;

    private static SensorControler mInstance;

    private final SensorManager mSensorManager;
    private final Sensor mSensor;
    private CameraFocusListener mCameraFocusListener;
    private boolean mFocusLocked;
    private boolean mMoved;
    private boolean mHasLast;
    private float mLastX;
    private float mLastY;
    private float mLastZ;
    private long mStillSince;

    private SensorControler(Context context) {
        mSensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        mSensor = mSensorManager != null ? mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) : null;
    }

    public static synchronized SensorControler getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SensorControler(context);
        }
        return mInstance;
    }

    public void setCameraFocusListener(CameraFocusListener listener) {
        mCameraFocusListener = listener;
    }

    public void onStart() {
        mHasLast = false;
        mMoved = false;
        if (mSensor != null) {
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void onStop() {
        if (mSensor != null) {
            mSensorManager.unregisterListener(this, mSensor);
        }
    }

    public void lockFocus() {
        mFocusLocked = true;
    }

    public void unlockFocus() {
        mFocusLocked = false;
    }

    public boolean isFocusLocked() {
        return mFocusLocked;
    }

    /**
     * Stops listening and forgets the listener; the next getInstance makes a new controller.
     */
    public void release() {
        onStop();
        mCameraFocusListener = null;
        synchronized (SensorControler.class) {
            if (mInstance == this) {
                mInstance = null;
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        long now = System.currentTimeMillis();
        if (mHasLast) {
            boolean moving = Math.abs(x - mLastX) > MOVE_THRESHOLD || Math.abs(y - mLastY) > MOVE_THRESHOLD
                    || Math.abs(z - mLastZ) > MOVE_THRESHOLD;
            if (moving) {
                mMoved = true;
                mStillSince = now;
            } else if (mMoved && now - mStillSince > STILL_MS) {
                mMoved = false;
                if (mCameraFocusListener != null) {
                    mCameraFocusListener.onFocus();
                }
            }
        }
        mLastX = x;
        mLastY = y;
        mLastZ = z;
        mHasLast = true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface CameraFocusListener {
        void onFocus();
    }
}
