package com.zz.microanswer.core.discover.bean;

/**
 * 描述：重置背景音乐播放状态事件消息
 */
public class ResetBgmPlayStateEvent {
}
