/*
 * Each frame, the camera's external texture is drawn through the current filter into an offscreen
 * framebuffer texture the size of the view, and that texture is then drawn to the screen by a
 * plain 2D pass. While recording is enabled, onDrawFrame starts the encoder or hands it the new
 * context, gives it the framebuffer texture, and passes each frame's camera timestamp. A
 * three-state status decides which of these happens. onSurfaceChanged must run before anything is
 * drawn, because onDrawFrame and readFrame both skip until a framebuffer exists. The crop matrix
 * is rebuilt whenever either the preview size or the view size changes.
 */
package com.zz.microanswer.core.discover.camerafilter.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.zz.microanswer.core.discover.camerafilter.filter.CameraFilter;
import com.zz.microanswer.core.discover.camerafilter.filter.IFilter;
import com.zz.microanswer.core.discover.camerafilter.video.EncoderConfig;
import com.zz.microanswer.core.discover.camerafilter.video.TextureMovieEncoder;
import com.zz.microanswer.core.discover.camerafilter.widget.CameraSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the camera texture through the current filter into a frame buffer the size of the view,
 * shows that on screen and, while recording, hands it to {@link TextureMovieEncoder}. All of it
 * runs on the GL thread; the setters are called there through queueEvent.
 */
@TargetApi(18)
public class CameraRecordRenderer implements GLSurfaceView.Renderer {

    /**
     * OFF means the encoder is not fed, ON means it has the current context and texture, and
     * RESUMED means it kept running from an earlier EGL context and still needs the new one.
     */
    private static final int RECORDING_OFF = 0;
    private static final int RECORDING_ON = 1;
    private static final int RECORDING_RESUMED = 2;

    private final CameraSurfaceView mView;
    private final TextureMovieEncoder mVideoEncoder = TextureMovieEncoder.getInstance();
    private final float[] mSTMatrix = new float[16];
    /**
     * Fits the preview to the view's aspect. It stays identity until both sizes are known.
     */
    private final float[] mCropMatrix = new float[16];
    private final float[] mIdentity = new float[16];
    /**
     * Both buffers hold two floats per vertex, which matches the 8-byte stride passed to onDraw.
     */
    private final FloatBuffer mVertexBuffer = CameraFilter.createFloatBuffer(CameraFilter.FULL_RECTANGLE_COORDS);
    private final FloatBuffer mTexCoordBuffer = CameraFilter.createFloatBuffer(CameraFilter.FULL_RECTANGLE_TEX_COORDS);

    private IFilter mFilter;
    private final CameraFilter mScreenFilter;
    private int mTextureId;
    private SurfaceTexture mSurfaceTexture;
    /**
     * Zero means there is no framebuffer yet, which makes onDrawFrame and readFrame return early.
     */
    private int mFrameBuffer;
    private int mFrameBufferTexture;
    private int mWidth;
    private int mHeight;
    private int mPreviewWidth;
    private int mPreviewHeight;

    private EncoderConfig mEncoderConfig;
    private boolean mRecordingEnabled;
    private int mRecordingStatus = RECORDING_OFF;
    /**
     * Volatile because it is set from another thread. It is read only when a recording starts.
     */
    private volatile int mRecordRotation;

    public CameraRecordRenderer(Context context, CameraSurfaceView view) {
        mView = view;
        mFilter = new CameraFilter(context);
        mScreenFilter = new CameraFilter(context);
        // The screen pass samples the framebuffer's 2D texture, not the OES camera texture.
        mScreenFilter.setTextureTarget(GLES20.GL_TEXTURE_2D);
        Matrix.setIdentityM(mIdentity, 0);
        Matrix.setIdentityM(mCropMatrix, 0);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A new EGL context: whatever the filters made lived in the old one.
        mFilter.releaseProgram();
        // releaseProgram zeroes the handle, so each filter rebuilds its program in the new context
        // on the next draw.
        mScreenFilter.releaseProgram();
        // Zeroed, not deleted, because the old name belonged to the lost context. Drawing stays
        // off until onSurfaceChanged makes a new framebuffer.
        mFrameBuffer = 0;
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
        }
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTextureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        mSurfaceTexture = new SurfaceTexture(mTextureId);
        // The view gets the frame callbacks and the new SurfaceTexture so the camera can be
        // connected to it.
        mSurfaceTexture.setOnFrameAvailableListener(mView);
        mView.onSurfaceTextureCreated(mSurfaceTexture);
        // An encoder that kept running across the context loss is marked RESUMED, so the next
        // frame passes it the new context.
        mRecordingStatus = mVideoEncoder.isRecording() ? RECORDING_RESUMED : RECORDING_OFF;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mWidth = width;
        mHeight = height;
        GLES20.glViewport(0, 0, width, height);
        // On a resize, the old framebuffer and its texture are deleted before new ones are made.
        if (mFrameBuffer != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{mFrameBuffer}, 0);
            GLES20.glDeleteTextures(1, new int[]{mFrameBufferTexture}, 0);
        }
        int[] frameBuffers = new int[1];
        GLES20.glGenFramebuffers(1, frameBuffers, 0);
        mFrameBuffer = frameBuffers[0];
        mFrameBufferTexture = CameraFilter.createTexture2D();
        // Null data only allocates storage for the view size; createTexture2D left the texture
        // bound.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D,
                mFrameBufferTexture, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        // Filters use this size, for example to turn pixel offsets into texture coordinates.
        mFilter.setTextureSize(width, height);
        mScreenFilter.setTextureSize(width, height);
        updateCropMatrix();
        // An encoder that is already running must switch to the new texture name.
        if (mRecordingStatus == RECORDING_ON) {
            mVideoEncoder.setTextureId(mFrameBufferTexture);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (mSurfaceTexture == null || mFrameBuffer == 0) {
            return;
        }
        // Latches the newest camera image. This has to happen on the GL thread, with this context
        // current.
        mSurfaceTexture.updateTexImage();
        mSurfaceTexture.getTransformMatrix(mSTMatrix);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
        GLES20.glViewport(0, 0, mWidth, mHeight);
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The first pass uses the crop matrix for position and the camera transform for texture
        // coordinates.
        mFilter.onDraw(mCropMatrix, mVertexBuffer, 8, 0, mTextureId, 0, mSTMatrix, mTexCoordBuffer, 8, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // The second pass uses identity for both, since the framebuffer already holds the finished
        // picture.
        mScreenFilter.onDraw(mIdentity, mVertexBuffer, 8, 0, mFrameBufferTexture, 0, mIdentity, mTexCoordBuffer, 8, 0);

        if (mRecordingEnabled && mEncoderConfig != null) {
            if (mRecordingStatus == RECORDING_OFF) {
                mEncoderConfig.updateEglContext(EGL14.eglGetCurrentContext());
                float[] matrix = new float[16];
                // Crops the view-sized picture to the video size. For a 1080x1920 view and a
                // 720x1280 video at 90 degrees, the content aspect becomes 1920/1080 ≈ 1.78
                // against 0.5625, so x is scaled by about 3.16.
                centerCrop(matrix, mWidth, mHeight, mEncoderConfig.getWidth(), mEncoderConfig.getHeight(), mRecordRotation);
                mEncoderConfig.setMvpMatrix(matrix);
                mVideoEncoder.startRecording(mEncoderConfig);
                mVideoEncoder.setTextureId(mFrameBufferTexture);
                mRecordingStatus = RECORDING_ON;
            } else if (mRecordingStatus == RECORDING_RESUMED) {
                // The encoder's context has to share with this one to read the framebuffer
                // texture.
                mVideoEncoder.updateSharedContext(EGL14.eglGetCurrentContext());
                mVideoEncoder.setTextureId(mFrameBufferTexture);
                mRecordingStatus = RECORDING_ON;
            }
            // The encoder's context reads the frame buffer texture: finish writing it first.
            GLES20.glFinish();
            mVideoEncoder.frameAvailable(mSurfaceTexture.getTimestamp());
        } else if (mRecordingStatus != RECORDING_OFF) {
            mVideoEncoder.stopRecording();
            mRecordingStatus = RECORDING_OFF;
        }
    }

    /**
     * The filter for the next frames; the old one's GL objects are freed.
     */
    public void setFilter(IFilter filter) {
        // releaseProgram makes GL calls, so this needs the GL thread. The new filter gets the
        // current size, and its program is built at its first draw.
        mFilter.releaseProgram();
        mFilter = filter;
        mFilter.setTextureSize(mWidth, mHeight);
    }

    /**
     * The camera preview size as shown (already turned by the display orientation).
     */
    public void setPreviewSize(int width, int height) {
        mPreviewWidth = width;
        mPreviewHeight = height;
        updateCropMatrix();
    }

    /**
     * How far (degrees, counter-clockwise) the picture is turned in the video.
     */
    public void setRecordRotation(int degrees) {
        mRecordRotation = degrees;
    }

    public void setEncoderConfig(EncoderConfig encoderConfig) {
        mEncoderConfig = encoderConfig;
    }

    public void setRecordingEnabled(boolean recordingEnabled) {
        mRecordingEnabled = recordingEnabled;
        if (!recordingEnabled && mRecordingStatus != RECORDING_OFF) {
            // No frame may come after the camera stops: stop here as well.
            mVideoEncoder.stopRecording();
            mRecordingStatus = RECORDING_OFF;
        }
    }

    public void pauseRecorded() {
        mVideoEncoder.pauseRecording();
    }

    public void restartRecorded() {
        mVideoEncoder.resumeRecording();
    }

    /**
     * The last drawn frame as shown on screen, or null before the first one.
     */
    public Bitmap readFrame() {
        if (mFrameBuffer == 0 || mWidth == 0 || mHeight == 0) {
            return null;
        }
        // Four bytes per RGBA pixel, so a 1080x1920 view needs 8,294,400 bytes.
        ByteBuffer pixels = ByteBuffer.allocateDirect(mWidth * mHeight * 4).order(ByteOrder.nativeOrder());
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer);
        GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        // The RGBA byte order read by GL matches the in-memory layout of ARGB_8888.
        bitmap.copyPixelsFromBuffer(pixels);
        // GL rows run bottom-up.
        android.graphics.Matrix flip = new android.graphics.Matrix();
        flip.preScale(1, -1);
        Bitmap picture = Bitmap.createBitmap(bitmap, 0, 0, mWidth, mHeight, flip, false);
        bitmap.recycle();
        return picture;
    }

    private void updateCropMatrix() {
        // Skips the update until all four sizes are positive, so centerCrop never divides by zero.
        if (mPreviewWidth > 0 && mPreviewHeight > 0 && mWidth > 0 && mHeight > 0) {
            centerCrop(mCropMatrix, mPreviewWidth, mPreviewHeight, mWidth, mHeight, 0);
        }
    }

    /**
     * A matrix that turns a full-quad picture of the content size by {@code rotation} degrees
     * and scales it to cover the target, keeping its aspect (the overflow is cut off).
     */
    private static void centerCrop(float[] matrix, float contentWidth, float contentHeight,
                                   float targetWidth, float targetHeight, int rotation) {
        // At 90 or 270 degrees the content's width and height trade places.
        float contentAspect = rotation % 180 == 0 ? contentWidth / contentHeight : contentHeight / contentWidth;
        float targetAspect = targetWidth / targetHeight;
        Matrix.setIdentityM(matrix, 0);
        // A 720x1280 preview (0.5625) in a 1080x1800 view (0.6) takes the else branch. y is scaled
        // by 0.6/0.5625 ≈ 1.067, so the quad overflows at the top and bottom.
        if (contentAspect > targetAspect) {
            Matrix.scaleM(matrix, 0, contentAspect / targetAspect, 1, 1);
        } else {
            Matrix.scaleM(matrix, 0, 1, targetAspect / contentAspect, 1);
        }
        // rotateM multiplies on the right, so vertices are rotated first and scaled after.
        Matrix.rotateM(matrix, 0, rotation, 0, 0, 1);
    }
}
