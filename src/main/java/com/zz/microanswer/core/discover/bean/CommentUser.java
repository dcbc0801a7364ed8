/*
 * Pairs a user id with a nickname, both set by the constructor.
 */
package com.zz.microanswer.core.discover.bean;

public class CommentUser {
    public String userId;
    public String nick;

    public CommentUser(String userId, String nick) {
        this.userId = userId;
        this.nick = nick;
    }
}
