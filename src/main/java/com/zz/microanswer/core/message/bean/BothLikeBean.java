/*
 * Carries a mutual-like int and the other user's id and avatar; only the four-argument constructor
 * sets targetNick, which otherwise stays null.
 */
package com.zz.microanswer.core.message.bean;

public class BothLikeBean {

    public int bothLike;

    public String targetUserId;

    public String targetAvatar;

    public String targetNick;

    public BothLikeBean(int bothLike, String targetUserId, String targetAvatar) {
        this.bothLike = bothLike;
        this.targetUserId = targetUserId;
        this.targetAvatar = targetAvatar;
    }

    /**
     * Same fields as the three-argument form, plus the nick.
     */
    public BothLikeBean(int bothLike, String targetUserId, String targetAvatar, String nick) {
        this.bothLike = bothLike;
        this.targetUserId = targetUserId;
        this.targetAvatar = targetAvatar;
        this.targetNick = nick;
    }
}
