/*
 * Holds one message counter for a msgType, together with the avatar or shareId that the field
 * comments tie to particular types. shareId stays 0 when unset, and toString lists all four
 * fields.
 */
package com.zz.microanswer.core.discover.bean;

public class DiscoverMessageBean {
    public int count; //数量
    public String avatar; //等待列表第一个人的头像  msgType为2时必须
    public int shareId = 0;//点赞对应的分享id  msgType为1时必有
    public int msgType;//消息的类型 0评论   1点赞   2关注

    @Override
    public String toString() {
        return "DiscoverMessageBean{" +
                "count=" + count +
                ", avatar='" + avatar + '\'' +
                ", shareId=" + shareId +
                ", msgType=" + msgType +
                '}';
    }
}
