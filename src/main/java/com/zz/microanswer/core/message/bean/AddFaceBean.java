/*
 * Plain data holder placing a face on screen by left, top and width, with a url, a type constant
 * and a source constant in from.
 */
package com.zz.microanswer.core.message.bean;

public class AddFaceBean {

    public int left;
    public int top;
    public int type;
    public String url;
    public int width;

    public static final int TYPE_ADD_FACE = 1;
    public static final int TYPE_ADD_TO_COMPLETE = 2;

    public int from;

    public static final int FROM_GROUP_THEME_DETAIL_ACTIVITY = 259;
    public static final int FROM_CHAT_DETAIL_ACTIVITY = 258;
    public static final int FROM_CHAT_DETAIL_ITEM_HOLDER = 257;
}
