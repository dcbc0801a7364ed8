/*
 * Identifies a chat partner by id, nick and avatar, plus a group id for group chats.
 */
package com.zz.microanswer.core.message.bean;

public class ChatBean {

    /**
     * 对方的id
     */
    public String uid;
    public String nick;
    public String avatar;

    /**
     * 群聊时 需要用到对方所在的groupId
     */
    public String groupId;

}
