/*
 * Empty marker object with no fields; only its type carries meaning.
 */
package com.zz.microanswer.core.user.bean;

/**
 * 通知清除聊天会话
 */

public class ClearChatListData {
    public ClearChatListData() {
    }
}
