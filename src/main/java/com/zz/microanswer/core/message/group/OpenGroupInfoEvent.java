package com.zz.microanswer.core.message.group;

/**
 * 打开群信息
 */
public class OpenGroupInfoEvent {
}
