/*
 * Data for one thumb entry. In MyThumbListAdapter, type selects the row: 1 text, 2 image, 3 video.
 */
package com.zz.microanswer.core.user.mythumb;

public class MyThumbItemBean {
    public String firstImage;
    public String praiseTime;
    public String nick;
    public String shareId;
    public int type;
    public long addTime;
    public String timeStr;
    public String content;
    public int topicId;
    public String topicTitle;
    public String msgId;
}
