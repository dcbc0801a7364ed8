/*
 * Notification payload telling how a tap should open: an open type, a url or activity name, a
 * title, an extra string, and custom info holding a target user id and a key.
 */
package com.zz.microanswer.core.message.bean;

public class EmNotifyBean {

    public int open_type; // 0 PC端，1 无跳转，2 URL，3 应用内（在app中第一个打开的Activity打开指定activity名称的页面）
    public String url;    // 2，3的时候这里代表url链接地址跳转
    public String activity;
    public CustomInfo customInfo;
    public String title;

    public String extern;

    public static class CustomInfo {
        public String targetUserId;
        public String key;

        @Override
        public String toString() {
            return "CustomInfo{" +
                    "targetUseId='" + targetUserId + '\'' +
                    ", key='" + key + '\'' +
                    '}';
        }
    }

    /**
     * Builds a one-line debug string of every field, printing customInfo through its own toString
     * or as null.
     */
    @Override
    public String toString() {
        return "EmNotifyBean{" +
                "open_type=" + open_type +
                ", url='" + url + '\'' +
                ", activity='" + activity + '\'' +
                ", customInfo=" + customInfo +
                ", title='" + title + '\'' +
                ", extern='" + extern + '\'' +
                '}';
    }
}
