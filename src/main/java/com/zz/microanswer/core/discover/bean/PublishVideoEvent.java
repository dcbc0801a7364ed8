/*
 * Event carrying the sendTime of the video post it refers to.
 */
package com.zz.microanswer.core.discover.bean;

/**
 * 描述：视频发送成功事件消息
 */
public class PublishVideoEvent {
    public long sendTime;

    public PublishVideoEvent(long sendTime) {
        this.sendTime = sendTime;
    }
}
