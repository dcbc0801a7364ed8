// Stand-in for the NiceVideoPlayer library (not served by any registry): the base of the app's
// player controller. The player reports its states and modes here.
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public abstract class NiceVideoPlayerController extends FrameLayout {

    private static final long PROGRESS_INTERVAL_MS = 1000;

    protected INiceVideoPlayer mNiceVideoPlayer;
    protected boolean mIsDeviceHasNavigationBar;

    private final Handler mProgressHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            mProgressHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public NiceVideoPlayerController(Context context) {
        super(context);
        mIsDeviceHasNavigationBar = NiceUtil.hasNavigationBar(context);
    }

    public void setNiceVideoPlayer(INiceVideoPlayer niceVideoPlayer) {
        mNiceVideoPlayer = niceVideoPlayer;
    }

    public abstract void setTitle(String title);

    /** playState is one of INiceVideoPlayer's STATE_ values. */
    protected abstract void onPlayStateChanged(int playState);

    /** playMode is one of INiceVideoPlayer's MODE_ values. */
    protected abstract void onPlayModeChanged(int playMode);

    /** Back to the look of an idle player; the player calls it before it plays something new. */
    protected void reset() {
        cancelUpdateProgressTimer();
    }

    /** Calls updateProgress every second until cancelled. */
    protected void startUpdateProgressTimer() {
        cancelUpdateProgressTimer();
        mProgressHandler.post(mProgressRunnable);
    }

    protected void cancelUpdateProgressTimer() {
        mProgressHandler.removeCallbacks(mProgressRunnable);
    }

    public void release() {
        cancelUpdateProgressTimer();
    }

    protected abstract void updateProgress();

    protected abstract long getCurrentPosition();

    protected abstract void showChangePosition(long duration, long newPosition);

    protected abstract void hideChangePosition();

    protected abstract void showChangeVolume(int newVolumeProgress);

    protected abstract void hideChangeVolume();

    protected abstract void showChangeBrightness(int newBrightnessProgress);

    protected abstract void hideChangeBrightness();

    /** The player found a saved position of this video (episode subVid) when it was prepared. */
    protected abstract void showLastPlayTime(String subVid, long position);

    protected abstract void onStart();

    protected abstract void onResume();

    protected abstract void onPause();

    protected abstract void onStop();
}
