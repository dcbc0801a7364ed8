package com.zz.microanswer.core.message.bean;

/**
 * A face package in emoji/getMyEmoji. isDownload is 1 when the user holds the package.
 */
public class PlatEmojiBean {
    public String id;
    public String title;
    public String firstImage;
    public String link;
    public String pathUrl;
    public long lastTime;
    public int isDownload;
}
