/*
 * Records the renderer's filtered frames to an H.264 MP4 file on a dedicated thread that owns a
 * Looper and Handler. Public methods only post messages, which the thread handles in order.
 * startRecording starts the thread and waits until its handler exists; stopRecording queues a
 * final drain followed by a quit. Each frame message draws the renderer's texture, shared through
 * an EGL context, into the codec's input surface with a presentation time shifted to remove paused
 * stretches, then moves finished output buffers into the muxer. The lock object guards the ready
 * and running flags and the handler across threads.
 */
package com.zz.microanswer.core.discover.camerafilter.video;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import com.zz.microanswer.core.discover.camerafilter.filter.CameraFilter;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * Encodes the renderer's frames into an H.264 MP4 (video only). Runs on its own thread with an
 * EGL context shared with the renderer's: the renderer hands over the id of a 2D texture holding
 * the filtered frame and calls {@link #frameAvailable(long)} after each frame; the encoder draws
 * that texture into MediaCodec's input surface and muxes the output with MediaMuxer.
 */
@TargetApi(18)
public class TextureMovieEncoder implements Runnable {

    private static final String TAG = "TextureMovieEncoder";
    private static final String MIME_TYPE = "video/avc";
    private static final int FRAME_RATE = 25;
    private static final int IFRAME_INTERVAL = 1;
    /**
     * 40,000,000 ns per frame at 25 fps; used to place the first frame after a pause.
     */
    private static final long FRAME_INTERVAL_NANOS = 1000000000L / FRAME_RATE;
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    private static final int MSG_START_RECORDING = 0;
    private static final int MSG_STOP_RECORDING = 1;
    private static final int MSG_FRAME_AVAILABLE = 2;
    private static final int MSG_SET_TEXTURE_ID = 3;
    private static final int MSG_UPDATE_SHARED_CONTEXT = 4;
    private static final int MSG_QUIT = 5;

    /**
     * One encoder per process, made eagerly; callers reach it through getInstance.
     */
    private static final TextureMovieEncoder sInstance = new TextureMovieEncoder();

    private final Object mReadyFence = new Object();
    private boolean mReady;
    private boolean mRunning;
    private Handler mHandler;
    /**
     * Both flags are written by caller threads and read on the encoder thread, hence volatile.
     */
    private volatile boolean mPaused;
    private volatile boolean mResumed;

    // Encoder thread only.
    private EncoderConfig mConfig;
    private EGLDisplay mEglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mEglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface mEglSurface = EGL14.EGL_NO_SURFACE;
    private EGLConfig mEglConfig;
    private MediaCodec mEncoder;
    private Surface mInputSurface;
    private MediaMuxer mMuxer;
    private MediaCodec.BufferInfo mBufferInfo;
    private int mTrackIndex;
    private boolean mMuxerStarted;
    private CameraFilter mFilter;
    private FloatBuffer mVertexBuffer;
    private FloatBuffer mTexCoordBuffer;
    private final float[] mIdentity = new float[16];
    private int mTextureId;
    /**
     * Subtracted from capture times; it grows by the length of each pause.
     */
    private long mTimeOffsetNanos;
    /**
     * -1 means no frame has been written yet, so any non-negative time is accepted first.
     */
    private long mLastPresentationNanos = -1;

    private TextureMovieEncoder() {
        Matrix.setIdentityM(mIdentity, 0);
    }

    public static TextureMovieEncoder getInstance() {
        return sInstance;
    }

    /**
     * Starts the encoder thread and the recording; the config must carry the renderer's EGL
     * context. Ignored while a recording runs.
     */
    public void startRecording(EncoderConfig config) {
        synchronized (mReadyFence) {
            if (mRunning) {
                Log.w(TAG, "encoder already running");
                return;
            }
            // Set before the thread starts, so a second call while the first is still starting is
            // turned away.
            mRunning = true;
            new Thread(this, TAG).start();
            // Blocks until run() has made the handler and set mReady.
            while (!mReady) {
                try {
                    mReadyFence.wait();
                } catch (InterruptedException ignored) {
                }
            }
        }
        mPaused = false;
        mResumed = false;
        // The config object travels to the encoder thread inside the message.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_START_RECORDING, config));
    }

    /**
     * Ends the recording: the pending frames are written, the file is closed and the thread
     * quits.
     */
    public void stopRecording() {
        synchronized (mReadyFence) {
            if (!mReady) {
                return;
            }
            // Stop is queued ahead of quit, so the final drain runs before the loop ends.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_STOP_RECORDING));
            mHandler.sendMessage(mHandler.obtainMessage(MSG_QUIT));
        }
    }

    public boolean isRecording() {
        synchronized (mReadyFence) {
            return mRunning;
        }
    }

    /**
     * Frames are dropped while paused; the time spent paused is left out of the video.
     */
    public void pauseRecording() {
        mPaused = true;
    }

    public void resumeRecording() {
        // mResumed is set before mPaused is cleared, so the first frame that gets past the pause
        // check already sees the resume.
        mResumed = true;
        mPaused = false;
    }

    /**
     * The renderer's EGL context changed (its surface was made again).
     */
    public void updateSharedContext(EGLContext sharedContext) {
        sendIfReady(MSG_UPDATE_SHARED_CONTEXT, 0, 0, sharedContext);
    }

    public void setTextureId(int id) {
        sendIfReady(MSG_SET_TEXTURE_ID, id, 0, null);
    }

    /**
     * A new frame is in the texture; {@code timestampNanos} is its capture time.
     */
    public void frameAvailable(long timestampNanos) {
        if (mPaused) {
            return;
        }
        // The 64-bit time is split into high and low halves; 0x100000005 travels as arg1 1 and
        // arg2 5.
        sendIfReady(MSG_FRAME_AVAILABLE, (int) (timestampNanos >> 32), (int) timestampNanos, null);
    }

    /**
     * Without a running thread the message is dropped rather than queued.
     */
    private void sendIfReady(int what, int arg1, int arg2, Object obj) {
        synchronized (mReadyFence) {
            if (mReady) {
                mHandler.sendMessage(mHandler.obtainMessage(what, arg1, arg2, obj));
            }
        }
    }

    @Override
    public void run() {
        // The Handler created below binds to this thread's Looper, so the Looper must be prepared
        // first.
        Looper.prepare();
        synchronized (mReadyFence) {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_START_RECORDING:
                            handleStartRecording((EncoderConfig) msg.obj);
                            break;
                        case MSG_STOP_RECORDING:
                            handleStopRecording();
                            break;
                        case MSG_FRAME_AVAILABLE:
                            // Masking the low half stops sign extension: arg2 of -1 adds
                            // 0xffffffff, not a full word of ones.
                            handleFrameAvailable(((long) msg.arg1 << 32) | (msg.arg2 & 0xffffffffL));
                            break;
                        case MSG_SET_TEXTURE_ID:
                            mTextureId = msg.arg1;
                            break;
                        case MSG_UPDATE_SHARED_CONTEXT:
                            handleUpdateSharedContext((EGLContext) msg.obj);
                            break;
                        case MSG_QUIT:
                            Looper.myLooper().quit();
                            break;
                    }
                }
            };
            mReady = true;
            mReadyFence.notifyAll();
        }
        // Blocks handling messages until MSG_QUIT or a failed start quits the Looper.
        Looper.loop();
        // Clearing the flags lets a later startRecording start a fresh thread.
        synchronized (mReadyFence) {
            mReady = false;
            mRunning = false;
            mHandler = null;
        }
    }

    private void handleStartRecording(EncoderConfig config) {
        mConfig = config;
        mTimeOffsetNanos = 0;
        mLastPresentationNanos = -1;
        try {
            mBufferInfo = new MediaCodec.BufferInfo();
            MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, config.mWidth, config.mHeight);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger(MediaFormat.KEY_BIT_RATE, config.mBitRate);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);
            mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
            mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // MediaCodec requires the input surface to be made after configure and before start.
            mInputSurface = mEncoder.createInputSurface();
            mEncoder.start();
            mMuxer = new MediaMuxer(config.mOutputFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // -1 until the codec reports its output format and drainEncoder adds the track.
            mTrackIndex = -1;
            mMuxerStarted = false;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "encoder not started", e);
            releaseEncoder();
            // Quitting ends run(), which clears the flags, so the caller sees the recording as
            // stopped.
            Looper.myLooper().quit();
            return;
        }
        // Needs mInputSurface from above, since the EGL window surface is built on it.
        createEgl(config.mEglContext);
        mVertexBuffer = CameraFilter.createFloatBuffer(CameraFilter.FULL_RECTANGLE_COORDS);
        mTexCoordBuffer = CameraFilter.createFloatBuffer(CameraFilter.FULL_RECTANGLE_TEX_COORDS);
        mFilter = new CameraFilter(null);
        // The renderer passes a plain 2D texture, not a camera texture.
        mFilter.setTextureTarget(GLES20.GL_TEXTURE_2D);
    }

    private void handleFrameAvailable(long timestampNanos) {
        // Frames are skipped when the codec failed to start or createEgl found no surface.
        if (mEncoder == null || mEglSurface == EGL14.EGL_NO_SURFACE) {
            return;
        }
        // Output is drained before each new frame so the codec does not fill up.
        drainEncoder(false);
        if (mResumed) {
            // Continue one frame after the last one written, leaving the pause out.
            mResumed = false;
            if (mLastPresentationNanos >= 0) {
                // Example: last written frame at 2,000,000,000 ns, first frame after the pause
                // captured at 5,000,000,000 ns, giving an offset of 2,960,000,000 and a new time
                // of 2,040,000,000 ns, exactly one interval later.
                mTimeOffsetNanos = timestampNanos - (mLastPresentationNanos + FRAME_INTERVAL_NANOS);
            }
        }
        long presentationNanos = timestampNanos - mTimeOffsetNanos;
        // Frames whose time does not move forward are dropped; the muxer needs rising timestamps.
        if (presentationNanos <= mLastPresentationNanos) {
            return;
        }
        GLES20.glViewport(0, 0, mConfig.mWidth, mConfig.mHeight);
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Strides of 8 bytes mean two floats per vertex and per texture coordinate; the config's
        // matrix places the frame in the video.
        mFilter.onDraw(mConfig.mMvpMatrix, mVertexBuffer, 8, 0, mTextureId, 0, mIdentity, mTexCoordBuffer, 8, 0);
        // Gives the codec this frame's timestamp; the swap on the next line submits the frame.
        EGLExt.eglPresentationTimeANDROID(mEglDisplay, mEglSurface, presentationNanos);
        EGL14.eglSwapBuffers(mEglDisplay, mEglSurface);
        mLastPresentationNanos = presentationNanos;
    }

    private void handleStopRecording() {
        if (mEncoder != null) {
            try {
                drainEncoder(true);
            } catch (RuntimeException e) {
                Log.e(TAG, "drain at stop", e);
            }
        }
        releaseEncoder();
    }

    private void handleUpdateSharedContext(EGLContext sharedContext) {
        if (mEncoder == null) {
            return;
        }
        // The program belongs to the context being destroyed, so it is released first.
        mFilter.releaseProgram();
        releaseEgl();
        createEgl(sharedContext);
    }

    private void drainEncoder(boolean endOfStream) {
        if (endOfStream) {
            mEncoder.signalEndOfInputStream();
        }
        ByteBuffer[] outputs = mEncoder.getOutputBuffers();
        // Each dequeue waits up to 10 ms, so at the end of the stream 100 empty waits give about
        // one second.
        int waits = 0;
        while (true) {
            int index = mEncoder.dequeueOutputBuffer(mBufferInfo, 10000);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // At the end, wait up to a second for the last buffers.
                if (!endOfStream || ++waits > 100) {
                    break;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                outputs = mEncoder.getOutputBuffers();
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // Arrives before any data; the muxer can only start after its track is added.
                mTrackIndex = mMuxer.addTrack(mEncoder.getOutputFormat());
                mMuxer.start();
                mMuxerStarted = true;
            } else if (index >= 0) {
                ByteBuffer data = outputs[index];
                // Codec config data is already carried in the format given to addTrack, so it is
                // not written as a sample.
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // Already in the format given to the muxer.
                    mBufferInfo.size = 0;
                }
                // Data that arrives before the muxer has started is dropped.
                if (mBufferInfo.size != 0 && mMuxerStarted) {
                    data.position(mBufferInfo.offset);
                    data.limit(mBufferInfo.offset + mBufferInfo.size);
                    mMuxer.writeSampleData(mTrackIndex, data, mBufferInfo);
                }
                mEncoder.releaseOutputBuffer(index, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        }
    }

    private void createEgl(EGLContext sharedContext) {
        mEglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(mEglDisplay, version, 0, version, 1);
        int[] attributes = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Takes the first config that matches; with none, the surface stays absent and frames are
        // skipped.
        if (!EGL14.eglChooseConfig(mEglDisplay, attributes, 0, configs, 0, 1, numConfigs, 0) || numConfigs[0] == 0) {
            Log.e(TAG, "no recordable EGL config");
            return;
        }
        mEglConfig = configs[0];
        // Sharing the renderer's context is what makes its texture id valid here.
        mEglContext = EGL14.eglCreateContext(mEglDisplay, mEglConfig,
                sharedContext != null ? sharedContext : EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        mEglSurface = EGL14.eglCreateWindowSurface(mEglDisplay, mEglConfig, mInputSurface,
                new int[]{EGL14.EGL_NONE}, 0);
        if (mEglSurface == null || mEglSurface.equals(EGL14.EGL_NO_SURFACE)) {
            Log.e(TAG, "no EGL surface for the encoder");
            mEglSurface = EGL14.EGL_NO_SURFACE;
            return;
        }
        // Makes every later GL call on this thread draw into the codec's input surface.
        EGL14.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext);
    }

    private void releaseEgl() {
        if (mEglDisplay != EGL14.EGL_NO_DISPLAY) {
            // The context is unbound before the surface and context are destroyed; the fields go
            // back to the sentinels even if EGL was never set up.
            EGL14.eglMakeCurrent(mEglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (mEglSurface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(mEglDisplay, mEglSurface);
            }
            if (mEglContext != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(mEglDisplay, mEglContext);
            }
        }
        mEglSurface = EGL14.EGL_NO_SURFACE;
        mEglContext = EGL14.EGL_NO_CONTEXT;
        mEglDisplay = EGL14.EGL_NO_DISPLAY;
    }

    private void releaseEncoder() {
        // The filter program is freed while its context still exists, and the EGL surface is
        // released before the codec and its input surface.
        if (mFilter != null) {
            mFilter.releaseProgram();
            mFilter = null;
        }
        releaseEgl();
        if (mEncoder != null) {
            try {
                // stop throws if the codec never started; release still follows.
                mEncoder.stop();
            } catch (IllegalStateException ignored) {
            }
            mEncoder.release();
            mEncoder = null;
        }
        if (mInputSurface != null) {
            mInputSurface.release();
            mInputSurface = null;
        }
        if (mMuxer != null) {
            try {
                // The muxer is only stopped if it ever started; it is released either way.
                if (mMuxerStarted) {
                    mMuxer.stop();
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "muxer stop", e);
            }
            mMuxer.release();
            mMuxer = null;
        }
    }
}
