/*
 * Position, width, url and show flag for a gif, with type set to one of two constants.
 */
package com.zz.microanswer.core.message.bean;

public class ShowGifBean {

    public int left;
    public int top;
    public int type;
    public static final int TYPE_CHAT_DETAIL = 1;
    public static final int TYPE_EMOJI_DETAIL = 2;
    public String url;
    public int width;
    public boolean canShow = false;
}
