/*
 * Holds one process-wide KSYTextureView plus a string tag that callers set, so one floating video
 * surface can be shared. init releases any existing view before creating a new one. destroy
 * releases and drops the view but keeps the tag.
 */
package com.zz.microanswer.core.home.ui;

import android.content.Context;

import com.ksyun.media.player.KSYTextureView;

// 悬浮视频播放器
public class FloatingVideoPlayer {
    private static FloatingVideoPlayer _instance;
    private KSYTextureView mKsyTextureView;
    private String tag;

    private FloatingVideoPlayer() {

    }

    /**
     * Lazy creation with the same double null check as the music player.
     */
    public static FloatingVideoPlayer getInstance() {

        if (_instance == null) {
            synchronized (FloatingVideoPlayer.class) {
                if (_instance == null) {
                    _instance = new FloatingVideoPlayer();
                }
            }
        }
        return _instance;
    }

    public void init(Context context) {
        if (mKsyTextureView != null) {
            mKsyTextureView.release();
            mKsyTextureView = null;
        }
        mKsyTextureView = new KSYTextureView(context);
    }

    public KSYTextureView getKSYTextureView() {
        return mKsyTextureView;
    }

    public void setTag(String tag){
        this.tag = tag;
    }

    public String getTag(){
        return tag;
    }

    public void destroy(){
        if(mKsyTextureView != null){
            mKsyTextureView.release();
        }
        mKsyTextureView = null;
    }
}
