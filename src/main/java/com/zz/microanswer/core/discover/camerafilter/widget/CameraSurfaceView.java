/*
 * Shows the camera's live preview through an OpenGL ES 2.0 renderer that draws only on request,
 * and onFrameAvailable requests a frame each time it is called. onResume opens the camera facing
 * mCameraId and sets its orientation, preview size and focus mode, then passes the upright preview
 * size to the renderer on the GL thread; onPause releases the camera and forgets the texture. The
 * renderer makes the SurfaceTexture on the GL thread and hands it back through
 * onSurfaceTextureCreated, which moves it to the UI thread. startPreview is called from both paths
 * and does nothing until both the camera and the texture exist, so the preview starts whichever of
 * the two comes last.
 */
package com.zz.microanswer.core.discover.camerafilter.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.zz.microanswer.core.discover.camerafilter.camera.CameraRecordRenderer;
import com.zz.microanswer.core.discover.camerafilter.filter.IFilter;

import java.io.IOException;
import java.util.List;

/**
 * The camera preview through {@link CameraRecordRenderer}. The camera is opened in onResume and
 * released in onPause (the owner calls both); its preview goes into the renderer's
 * SurfaceTexture once the GL thread has made it.
 */
public class CameraSurfaceView extends GLSurfaceView implements SurfaceTexture.OnFrameAvailableListener {

    private static final String TAG = "CameraSurfaceView";
    /**
     * choosePreviewSize skips preview sizes wider than this many pixels, unless every size is
     * wider.
     */
    private static final int MAX_PREVIEW_WIDTH = 1920;

    protected Camera mCamera;
    /**
     * Camera.CameraInfo.CAMERA_FACING_BACK or CAMERA_FACING_FRONT.
     */
    protected int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Degrees given to Camera.setDisplayOrientation: 0, 90, 180 or 270. With 90 or 270 the
     * renderer is given the preview width and height swapped.
     */
    protected int mDisplayOrientation;
    private SurfaceTexture mSurfaceTexture;
    private final CameraRecordRenderer mRenderer;

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // GLSurfaceView needs the context version set before setRenderer is called.
        setEGLContextClientVersion(2);
        mRenderer = new CameraRecordRenderer(context, this);
        setRenderer(mRenderer);
        // Frames are drawn only when requestRender is called, which onFrameAvailable does.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public CameraRecordRenderer getRenderer() {
        return mRenderer;
    }

    @Override
    public void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    public void onPause() {
        // The camera is released before the GL thread pauses. Clearing the texture keeps
        // startPreview from using it until onSurfaceTextureCreated supplies one again.
        releaseCamera();
        mSurfaceTexture = null;
        super.onPause();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        requestRender();
    }

    /**
     * Called by the renderer on the GL thread.
     */
    public void onSurfaceTextureCreated(final SurfaceTexture surfaceTexture) {
        // Moves from the GL thread to the UI thread, where onResume and onPause also touch mCamera
        // and mSurfaceTexture.
        post(new Runnable() {
            @Override
            public void run() {
                mSurfaceTexture = surfaceTexture;
                startPreview();
            }
        });
    }

    public void changeFilter(final IFilter filter) {
        // The filter is set on the GL thread, where the renderer draws with it.
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mRenderer.setFilter(filter);
            }
        });
    }

    /**
     * Opens the camera facing {@link #mCameraId}; without one (or when it is busy) there is no
     * preview.
     */
    protected void openCamera() {
        // A second onResume without an onPause keeps the camera that is already open.
        if (mCamera != null) {
            return;
        }
        // Stays -1 when no camera faces mCameraId. The loop takes the first match and breaks, so
        // info still holds that camera's data for displayOrientation.
        int id = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == mCameraId) {
                id = i;
                break;
            }
        }
        if (id < 0) {
            return;
        }
        try {
            // Camera.open throws RuntimeException when the camera is busy or unavailable. The view
            // then stays without a preview.
            mCamera = Camera.open(id);
        } catch (RuntimeException e) {
            Log.e(TAG, "camera " + id + " not opened", e);
            return;
        }
        mDisplayOrientation = displayOrientation(info);
        mCamera.setDisplayOrientation(mDisplayOrientation);
        Camera.Parameters parameters = mCamera.getParameters();
        // choosePreviewSize returns null only for a null or empty list, and then the camera's
        // default preview size stays.
        Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        // Auto focus is set only when the camera lists it among its focus modes.
        if (parameters.getSupportedFocusModes() != null
                && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        mCamera.setParameters(parameters);
        // Read back after setParameters so the renderer gets the size the camera actually uses.
        // With orientation 90, a 1280x720 preview goes to the renderer as 720 wide and 1280 high.
        final Camera.Size previewSize = mCamera.getParameters().getPreviewSize();
        final boolean turned = mDisplayOrientation % 180 != 0;
        queueEvent(new Runnable() {
            @Override
            public void run() {
                mRenderer.setPreviewSize(turned ? previewSize.height : previewSize.width,
                        turned ? previewSize.width : previewSize.height);
            }
        });
        // Does nothing if the texture does not exist yet; onSurfaceTextureCreated starts the
        // preview later.
        startPreview();
    }

    protected void releaseCamera() {
        if (mCamera != null) {
            // The preview is stopped before the camera is released.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    protected void startPreview() {
        if (mCamera == null || mSurfaceTexture == null) {
            return;
        }
        try {
            // The texture must be set before startPreview. An IOException or RuntimeException from
            // either call is only logged, which leaves the view without a preview.
            mCamera.setPreviewTexture(mSurfaceTexture);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "preview not started", e);
        }
    }

    /**
     * The rotation that shows the camera upright on this display (front cameras are mirrored).
     */
    private int displayOrientation(Camera.CameraInfo info) {
        // Display rotation as a Surface.ROTATION_* constant. The switch turns it into degrees, and
        // ROTATION_0 stays 0.
        int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // Front cameras are mirrored, so the sum is negated. Sensor 270 on a display at 90:
        // (270+90)%360 = 0, and (360-0)%360 = 0. A back camera with sensor 90 on a display at 0
        // gets (90-0+360)%360 = 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * The size whose shape is nearest the screen's, the largest of those up to 1920 wide.
     */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // target is the long side over the short side: a 1080x1920 screen gives 1.778. Math.max(1,
        // …) keeps a zero-sized display from dividing by zero.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Camera sizes are landscape.
        float target = (float) Math.max(metrics.widthPixels, metrics.heightPixels)
                / Math.max(1, Math.min(metrics.widthPixels, metrics.heightPixels));
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            if (size.width > MAX_PREVIEW_WIDTH) {
                continue;
            }
            float diff = Math.abs((float) size.width / size.height - target);
            // A size wins if its shape is more than 0.01 closer to the target, or within 0.01 and
            // larger in area. With target 1.778, 1280x720 (diff 0) is replaced by 1920x1080 (diff
            // 0, larger area), and 640x480 (diff 0.444) cannot beat either.
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = Math.min(diff, bestDiff);
            }
        }
        // If every size is wider than MAX_PREVIEW_WIDTH, the camera's first listed size is used.
        return best != null ? best : sizes.get(0);
    }
}
