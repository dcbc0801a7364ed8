package com.zz.microanswer.core.message.bean;

/**
 * contentInfo of an activity message: the page it opens, and the card and share texts.
 */
public class ActivityContentInfoBean {
    public String url;
    public String title;
    public String desc;
    public String coverImage;
}
