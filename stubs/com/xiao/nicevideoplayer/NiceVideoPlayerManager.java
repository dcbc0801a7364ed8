// Stand-in for the NiceVideoPlayer library (not served by any registry): keeps the one current player.
package com.xiao.nicevideoplayer;

public class NiceVideoPlayerManager {

    private static NiceVideoPlayerManager sInstance;

    private INiceVideoPlayer mCurrentPlayer;
    /** Set while the user has paused; then resuming the page does not start playback. */
    private boolean mPause;

    public static synchronized NiceVideoPlayerManager instance() {
        if (sInstance == null) {
            sInstance = new NiceVideoPlayerManager();
        }
        return sInstance;
    }

    /** A player that starts playing becomes the current one; the one before is released. */
    public void setCurrentNiceVideoPlayer(INiceVideoPlayer player) {
        if (mCurrentPlayer != player) {
            releaseNiceVideoPlayer();
            mCurrentPlayer = player;
        }
    }

    public INiceVideoPlayer getCurrentNiceVideoPlayer() {
        return mCurrentPlayer;
    }

    public void setPause(boolean pause) {
        mPause = pause;
    }

    public void suspendNiceVideoPlayer() {
        if (mCurrentPlayer != null && (mCurrentPlayer.isPlaying() || mCurrentPlayer.isBufferingPlaying())) {
            mCurrentPlayer.pause();
        }
    }

    public void resumeNiceVideoPlayer() {
        if (mCurrentPlayer != null && !mPause
                && (mCurrentPlayer.isPaused() || mCurrentPlayer.isBufferingPaused())) {
            mCurrentPlayer.restart();
        }
    }

    public void releaseNiceVideoPlayer() {
        if (mCurrentPlayer != null) {
            mCurrentPlayer.release();
            mCurrentPlayer = null;
        }
    }

    /** Releases the player and drops this manager; the next instance() starts afresh. */
    public void releaseInstance() {
        releaseNiceVideoPlayer();
        synchronized (NiceVideoPlayerManager.class) {
            if (sInstance == this) {
                sInstance = null;
            }
        }
    }

    public boolean isVideoFullScreen() {
        return mCurrentPlayer != null && mCurrentPlayer.isFullScreen();
    }

    /** Leaves full screen or the tiny window if the player is in one, and says whether it did. */
    public boolean onBackPressed() {
        if (mCurrentPlayer != null) {
            if (mCurrentPlayer.isFullScreen()) {
                return mCurrentPlayer.exitFullScreen();
            } else if (mCurrentPlayer.isTinyWindow()) {
                return mCurrentPlayer.exitTinyWindow();
            }
        }
        return false;
    }
}
