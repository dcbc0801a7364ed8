package com.zz.microanswer.core.message.bean;

/**
 * A face the user collected, in emoji/getMyEmoji.
 */
public class UserEmojiBean {
    public String id;
    public String link;
}
