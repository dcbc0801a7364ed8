/*
 * Event naming which movie and which sub-video to play; PlayerFragment receives it over EventBus
 * and tells its controller to play that position.
 */
package com.zz.microanswer.player;

/**
 * @Description: 控制播放器播放下一个视频
 */
public class PlayerNextMovieBean {
    public int movieIndex;
    public int subVidIndex;

    public PlayerNextMovieBean(int movieIndex, int subVidIndex) {
        this.movieIndex = movieIndex;
        this.subVidIndex = subVidIndex;
    }

    @Override
    public String toString() {
        return "PlayerNextMovieBean{" +
                "movieIndex=" + movieIndex +
                ", subVidIndex=" + subVidIndex +
                '}';
    }
}
