/*
 * Holds a target user's id and nickname in public fields, unset by default.
 */
package com.zz.microanswer.core.home.event;

public class CommentToUserEvent {
    public String toUserId;
    public String toUserNick;
}
