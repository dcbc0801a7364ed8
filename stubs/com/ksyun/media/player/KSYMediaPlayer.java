// Stand-in for the KSY media player SDK (not served by any registry): plays through android.media.MediaPlayer.
package com.ksyun.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.io.IOException;

/**
 * Wraps one android.media.MediaPlayer, made anew after release(). Its listeners are passed on as
 * they fire. The buffer, timeout and decode settings have no MediaPlayer counterpart and are
 * ignored.
 */
public class KSYMediaPlayer implements IMediaPlayer {

    public enum KSYDecodeMode {
        KSY_DECODE_MODE_AUTO
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public KSYMediaPlayer build() {
            return new KSYMediaPlayer(context);
        }
    }

    private static final int RANGE_CHECK_MS = 100;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    private Surface mSurface;
    private boolean mPrepared;
    private boolean mAutoPlay = true;
    private boolean mLooping;
    private boolean mRenderingStartSent;
    private float mLeftVolume = 1f;
    private float mRightVolume = 1f;
    private float mSpeed = 1f;
    private long mRangeStart = -1;
    private long mRangeEnd = -1;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;

    /** MediaPlayer needs no context for paths and URLs. */
    KSYMediaPlayer(Context context) {
    }

    private final Runnable mRangeCheck = new Runnable() {
        @Override
        public void run() {
            // Keeps playback inside the playable range: past its end it goes back to its start.
            if (mRangeEnd > 0 && isPlaying()) {
                long position = getCurrentPosition();
                if (position >= mRangeEnd || position < mRangeStart) {
                    seekTo(mRangeStart);
                }
            }
            if (mRangeEnd > 0 && mPlayer != null) {
                mHandler.postDelayed(this, RANGE_CHECK_MS);
            }
        }
    };

    private MediaPlayer player() {
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mPrepared = true;
                    mp.setLooping(mLooping);
                    mp.setVolume(mLeftVolume, mRightVolume);
                    applySpeed();
                    if (mOnPreparedListener != null) {
                        mOnPreparedListener.onPrepared(KSYMediaPlayer.this);
                    }
                    if (mAutoPlay) {
                        start();
                    }
                }
            });
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mOnCompletionListener != null) {
                        mOnCompletionListener.onCompletion(KSYMediaPlayer.this);
                    }
                }
            });
            mPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    if (mOnBufferingUpdateListener != null) {
                        mOnBufferingUpdateListener.onBufferingUpdate(KSYMediaPlayer.this, percent);
                    }
                }
            });
            mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    if (mOnSeekCompleteListener != null) {
                        mOnSeekCompleteListener.onSeekComplete(KSYMediaPlayer.this);
                    }
                }
            });
            mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    mPrepared = false;
                    // MediaPlayer gives the cause (-1004 for I/O, ...) in extra; callers read it
                    // from what.
                    return mOnErrorListener != null
                            && mOnErrorListener.onError(KSYMediaPlayer.this, extra != 0 ? extra : what, extra);
                }
            });
            mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return mOnInfoListener != null && mOnInfoListener.onInfo(KSYMediaPlayer.this, what, extra);
                }
            });
            mPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    if (mOnVideoSizeChangedListener != null) {
                        mOnVideoSizeChangedListener.onVideoSizeChanged(mp, width, height);
                    }
                }
            });
            if (mSurface != null) {
                mPlayer.setSurface(mSurface);
            }
        }
        return mPlayer;
    }

    private void applySpeed() {
        // Speed 1 is MediaPlayer's own; setting params on a paused player would start it.
        if (mSpeed != 1f && Build.VERSION.SDK_INT >= 23 && mPrepared) {
            PlaybackParams params = mPlayer.getPlaybackParams();
            mPlayer.setPlaybackParams(params.setSpeed(mSpeed));
        }
    }

    public void setDataSource(String path) throws IOException {
        mPrepared = false;
        mRenderingStartSent = false;
        try {
            player().setDataSource(path);
        } catch (IllegalArgumentException | IllegalStateException e) {
            throw new IOException("cannot play " + path, e);
        }
    }

    public void prepareAsync() {
        player().prepareAsync();
    }

    public void shouldAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    @Override
    public void start() {
        if (mPlayer != null && mPrepared) {
            mPlayer.start();
            if (!mRenderingStartSent) {
                mRenderingStartSent = true;
                if (mPlayer.getVideoHeight() == 0 && mOnInfoListener != null) {
                    mOnInfoListener.onInfo(this, MEDIA_INFO_AUDIO_RENDERING_START, 0);
                }
            }
        }
    }

    @Override
    public void pause() {
        if (mPlayer != null && mPrepared) {
            mPlayer.pause();
        }
    }

    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPrepared = false;
        }
    }

    public void reset() {
        if (mPlayer != null) {
            mPlayer.reset();
        }
        mPrepared = false;
        mRenderingStartSent = false;
    }

    public void release() {
        mHandler.removeCallbacks(mRangeCheck);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        mRenderingStartSent = false;
    }

    @Override
    public void seekTo(long msec) {
        if (mPlayer != null && mPrepared) {
            mPlayer.seekTo((int) msec);
        }
    }

    /** MediaPlayer seeks to the nearest key frame either way. */
    public void seekTo(long msec, boolean accurate) {
        seekTo(msec);
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer != null && mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mPlayer != null && mPrepared ? mPlayer.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPrepared && mPlayer.isPlaying();
    }

    public boolean isPlayable() {
        return mPlayer != null && mPrepared;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mPlayer != null) {
            mPlayer.setLooping(looping);
        }
    }

    public void setVolume(float left, float right) {
        mLeftVolume = left;
        mRightVolume = right;
        if (mPlayer != null) {
            mPlayer.setVolume(left, right);
        }
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        applySpeed();
    }

    public void setBufferTimeMax(float seconds) {
    }

    public void setBufferSize(int megabytes) {
    }

    public void setTimeout(int prepareTimeout, int readTimeout) {
    }

    public void setDecodeMode(KSYDecodeMode mode) {
    }

    /** Playback loops between the two positions (ms) until release. */
    public void setPlayableRanges(long startMs, long endMs) {
        mRangeStart = startMs;
        mRangeEnd = endMs;
        mHandler.removeCallbacks(mRangeCheck);
        mHandler.post(mRangeCheck);
    }

    public void setSurface(Surface surface) {
        mSurface = surface;
        if (mPlayer != null) {
            mPlayer.setSurface(surface);
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    void setOnVideoSizeChangedListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }
}
