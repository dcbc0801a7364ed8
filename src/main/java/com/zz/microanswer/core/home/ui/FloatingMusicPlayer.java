/*
 * Keeps one process-wide KSYMediaPlayer together with the background-music entry it is playing, so
 * different screens can share the same player. init replaces any previous player, releasing it
 * first, and destroy releases it and clears the entry. Between destroy and the next init,
 * getKSYMediaPlayer returns null.
 */
package com.zz.microanswer.core.home.ui;

import android.content.Context;

import com.ksyun.media.player.KSYMediaPlayer;
import com.zz.microanswer.core.discover.bean.BgmListBean;

// 悬浮音乐播放器
public class FloatingMusicPlayer {
    private static FloatingMusicPlayer mInstance;
    private KSYMediaPlayer mKsyMediaPlayer;
    private BgmListBean.BgmBean mBgmBean;
    private FloatingMusicPlayer(){

    }

    /**
     * Created lazily on first use; the second null check inside the lock stops two threads that
     * both saw null from each creating an instance.
     */
    public static FloatingMusicPlayer getInstance(){
        if (mInstance == null) {
            synchronized (FloatingMusicPlayer.class) {
                if (mInstance == null) {
                    mInstance = new FloatingMusicPlayer();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context){
        if(mKsyMediaPlayer != null){
            mKsyMediaPlayer.release();
            mKsyMediaPlayer = null;
        }

        mKsyMediaPlayer = new KSYMediaPlayer
                .Builder(context)
                .build();
    }

    public KSYMediaPlayer getKSYMediaPlayer(){
        return mKsyMediaPlayer;
    }


    public void setBgmBean(BgmListBean.BgmBean bgmBean){
        mBgmBean = bgmBean;
    }

    public BgmListBean.BgmBean getBgmBean(){
        return mBgmBean;
    }

    /**
     * Returns null when no entry is set, for example after destroy.
     */
    public String getPlayingMusicId(){
        return mBgmBean != null ? mBgmBean.id : null;
    }

    public void destroy(){
        if(mKsyMediaPlayer != null){
            mKsyMediaPlayer.release();
        }
        mBgmBean = null;
        mKsyMediaPlayer = null;
    }

}
