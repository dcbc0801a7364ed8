// Stand-in for the KSY media player SDK (not served by any registry): a TextureView that shows a
// KSYMediaPlayer, which plays through android.media.MediaPlayer.
package com.ksyun.media.player;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

public class KSYTextureView extends TextureView implements IMediaPlayer {

    /** Scaling mode that fills the view and crops the video; any other mode fits it inside. */
    public static final int SCALING_MODE_CROP = 2;

    private final KSYMediaPlayer mPlayer;
    private int mScalingMode;
    private int mVideoWidth;
    private int mVideoHeight;

    public KSYTextureView(Context context) {
        this(context, null);
    }

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPlayer = new KSYMediaPlayer(context);
        mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                mVideoWidth = width;
                mVideoHeight = height;
                applyScaling();
            }
        });
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                mPlayer.setSurface(new Surface(surface));
                applyScaling();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                applyScaling();
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                mPlayer.setSurface(null);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    private void applyScaling() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (mVideoWidth == 0 || mVideoHeight == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        float scaleX = (float) mVideoWidth / viewWidth;
        float scaleY = (float) mVideoHeight / viewHeight;
        // The texture is stretched over the view; scale it back to the video's aspect ratio.
        float unit = mScalingMode == SCALING_MODE_CROP ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX / unit, scaleY / unit, viewWidth / 2f, viewHeight / 2f);
        setTransform(matrix);
    }

    public void setVideoScalingMode(int mode) {
        mScalingMode = mode;
        applyScaling();
    }

    /** The texture keeps its surface while the page is away, so there is nothing to restore. */
    public void setComeBackFromShare(boolean comeBack) {
    }

    public void setDataSource(String path) throws IOException {
        mPlayer.setDataSource(path);
    }

    public void prepareAsync() {
        mPlayer.prepareAsync();
    }

    public void shouldAutoPlay(boolean autoPlay) {
        mPlayer.shouldAutoPlay(autoPlay);
    }

    @Override
    public void start() {
        mPlayer.start();
    }

    @Override
    public void pause() {
        mPlayer.pause();
    }

    public void stop() {
        mPlayer.stop();
    }

    public void reset() {
        mPlayer.reset();
    }

    public void release() {
        mPlayer.release();
    }

    @Override
    public void seekTo(long msec) {
        mPlayer.seekTo(msec);
    }

    public void seekTo(long msec, boolean accurate) {
        mPlayer.seekTo(msec, accurate);
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public boolean isPlayable() {
        return mPlayer.isPlayable();
    }

    public void setLooping(boolean looping) {
        mPlayer.setLooping(looping);
    }

    public void setVolume(float left, float right) {
        mPlayer.setVolume(left, right);
    }

    public void setSpeed(float speed) {
        mPlayer.setSpeed(speed);
    }

    public void setBufferTimeMax(float seconds) {
        mPlayer.setBufferTimeMax(seconds);
    }

    public void setBufferSize(int megabytes) {
        mPlayer.setBufferSize(megabytes);
    }

    public void setTimeout(int prepareTimeout, int readTimeout) {
        mPlayer.setTimeout(prepareTimeout, readTimeout);
    }

    public void setDecodeMode(KSYMediaPlayer.KSYDecodeMode mode) {
        mPlayer.setDecodeMode(mode);
    }

    public void setPlayableRanges(long startMs, long endMs) {
        mPlayer.setPlayableRanges(startMs, endMs);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mPlayer.setOnPreparedListener(listener);
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mPlayer.setOnCompletionListener(listener);
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mPlayer.setOnBufferingUpdateListener(listener);
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mPlayer.setOnSeekCompleteListener(listener);
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mPlayer.setOnErrorListener(listener);
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mPlayer.setOnInfoListener(listener);
    }
}
