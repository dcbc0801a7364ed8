/*
 * Holds a target id plus an optional delay and chat list entry; the three constructors fill more
 * fields in turn, leaving delay at 0 and chatListBean null when omitted.
 */
package com.zz.microanswer.core.message.bean;

import com.zz.microanswer.db.chat.bean.ChatListBean;

public class RestartChatBean {
    public RestartChatBean(String targetId) {
        this.targetId = targetId;
    }

    public int delay;
    public String targetId;
    public ChatListBean chatListBean;

    public RestartChatBean(int delay, String targetId) {
        this.delay = delay;
        this.targetId = targetId;
    }

    public RestartChatBean(int delay, String targetId, ChatListBean chatListBean) {
        this.delay = delay;
        this.targetId = targetId;
        this.chatListBean = chatListBean;
    }
}
