package com.zz.microanswer.core.discover.camera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;

import com.zz.microanswer.core.discover.camera.filter.FilterRepository;
import com.zz.microanswer.core.discover.camerafilter.widget.CameraSurfaceView;

import java.util.Collections;
import java.util.List;

/**
 * The camera of the photo/video screen: switching cameras, the torch, focus on a point and
 * photos of the filtered picture, on top of {@link CameraSurfaceView}.
 */
public class CameraView extends CameraSurfaceView {

    private static final String TAG = "CameraView";
    private static final int FOCUS_AREA_SIZE = 200;

    private boolean mCloseLight = true;
    private int mBeautyLevel;
    private OnPictureCallback mPictureCallback;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCameraId() {
        return mCameraId;
    }

    /**
     * Turns to the other camera. The front camera shows the 自然 filter while a beauty level is
     * set, the back one the plain picture (as the filter list marks them).
     */
    public void switchCamera() {
        releaseCamera();
        mCameraId = mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        mCloseLight = true;
        openCamera();
        boolean beauty = mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT && mBeautyLevel > 0;
        changeFilter(FilterRepository.getCameraFilter(
                beauty ? FilterRepository.FilterType.ziran : FilterRepository.FilterType.Normal, getContext()));
    }

    public void changeBeautyLevel(int level) {
        mBeautyLevel = level;
    }

    public boolean isCloseLight() {
        return mCloseLight;
    }

    /**
     * Turns the torch on or off, where the camera has one.
     */
    public void openLight() {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = mCloseLight ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (modes == null || !modes.contains(mode)) {
            return;
        }
        parameters.setFlashMode(mode);
        mCamera.setParameters(parameters);
        mCloseLight = !mCloseLight;
    }

    /**
     * Focuses on a point of the view; the callback hears the result.
     */
    public void onFocus(Point point, Camera.AutoFocusCallback callback) {
        if (mCamera == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> areas = Collections.singletonList(new Camera.Area(focusArea(point), 1000));
                parameters.setFocusAreas(areas);
                if (parameters.getMaxNumMeteringAreas() > 0) {
                    parameters.setMeteringAreas(areas);
                }
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            if (focusModes == null || !focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                return;
            }
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            mCamera.cancelAutoFocus();
            mCamera.setParameters(parameters);
            mCamera.autoFocus(callback);
        } catch (RuntimeException e) {
            Log.e(TAG, "focus failed", e);
        }
    }

    /**
     * The square around the point in the camera's area coordinates (-1000..1000, turned and
     * mirrored like the preview).
     */
    private Rect focusArea(Point point) {
        Matrix matrix = new Matrix();
        matrix.setScale(mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? -1 : 1, 1);
        matrix.postRotate(mDisplayOrientation);
        matrix.postScale(getWidth() / 2000f, getHeight() / 2000f);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        int half = FOCUS_AREA_SIZE / 2;
        RectF rect = new RectF(point.x - half, point.y - half, point.x + half, point.y + half);
        inverse.mapRect(rect);
        return new Rect(clamp(rect.left), clamp(rect.top), clamp(rect.right), clamp(rect.bottom));
    }

    private static int clamp(float value) {
        return (int) Math.max(-1000, Math.min(1000, value));
    }

    /**
     * The callback for the next {@link #takeToPicture()}.
     */
    public void takePicture(OnPictureCallback callback) {
        mPictureCallback = callback;
    }

    /**
     * Takes the frame on screen, filter included; the callback gets it on the GL thread.
     */
    public void takeToPicture() {
        final OnPictureCallback callback = mPictureCallback;
        if (callback == null) {
            return;
        }
        queueEvent(new Runnable() {
            @Override
            public void run() {
                callback.onPictureTaken(getRenderer().readFrame());
            }
        });
    }

    public void stopCameraPreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    public void startCameraPreview() {
        startPreview();
    }

    public interface OnPictureCallback {
        void onPictureTaken(Bitmap picture);
    }
}
