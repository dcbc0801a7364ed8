// Stand-in for the NiceVideoPlayer library (not served by any registry): the player calls its controller uses.
package com.xiao.nicevideoplayer;

import java.util.Map;

public interface INiceVideoPlayer {

    /** Play states, as the controller's onPlayStateChanged receives them. */
    int STATE_NOT_FOUND = -2;
    int STATE_DECODE_ERROR = -3;
    int STATE_NETWORK_ERROR = -4;
    int STATE_IDLE = 0;
    int STATE_PREPARING = 1;
    int STATE_PREPARED = 2;
    int STATE_PLAYING = 3;
    int STATE_PAUSED = 4;
    int STATE_BUFFERING_PLAYING = 5;
    int STATE_BUFFERING_PAUSED = 6;
    int STATE_COMPLETED = 7;

    /** Play modes, as the controller's onPlayModeChanged receives them. */
    int MODE_NORMAL = 10;
    int MODE_FULL_SCREEN = 11;
    int MODE_TINY_WINDOW = 12;

    /** Stops what plays now and plays url; vid and subVid key the saved play position. */
    void resetAndPlay(String vid, String subVid, String url, Map<String, String> headers);

    /** Resumes a paused player; after completion or an error, plays the same url again. */
    void restart();

    void pause();

    void seekTo(long position);

    boolean isIdle();

    boolean isPreparing();

    boolean isPrepared();

    boolean isBufferingPlaying();

    boolean isBufferingPaused();

    boolean isPlaying();

    boolean isPaused();

    boolean isError();

    boolean isCompleted();

    boolean isFullScreen();

    boolean isTinyWindow();

    boolean isNormal();

    long getDuration();

    long getCurrentPosition();

    int getBufferPercentage();

    void enterFullScreen();

    boolean exitFullScreen();

    boolean exitTinyWindow();

    /** Releases the media player only; the view and its controller stay. */
    void releasePlayer();

    /** Leaves full screen, releases the media player and resets the controller. */
    void release();
}
