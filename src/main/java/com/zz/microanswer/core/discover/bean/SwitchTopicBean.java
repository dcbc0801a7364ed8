/*
 * Event for switching a topic's sort mode; mType should hold TYPE_NEW or TYPE_HOT, but any int is
 * stored.
 */
package com.zz.microanswer.core.discover.bean;

/**
 * 描述：切换话题时发出的事件消息
 */
public class SwitchTopicBean {

    public static final int TYPE_NEW = 1;// 最新
    public static final int TYPE_HOT = 2;// 最热

    public int mType;

    public SwitchTopicBean(int type) {
        mType = type;
    }
}
