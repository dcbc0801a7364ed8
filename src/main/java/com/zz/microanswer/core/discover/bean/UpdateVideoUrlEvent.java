/*
 * Event carrying a videoUrl together with the sendTime of the post it belongs to.
 */
package com.zz.microanswer.core.discover.bean;

/**
 * 事件：更新视频地址
 */

public class UpdateVideoUrlEvent {
    public long sendTime;
    public String videoUrl;

    public UpdateVideoUrlEvent(long sendTime, String videoUrl) {
        this.sendTime = sendTime;
        this.videoUrl = videoUrl;
    }
}
