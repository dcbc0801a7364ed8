/*
 * Describes a chat pop-up window: its position and width, the media url and type, which action
 * buttons it offers, and the chat record it acts on.
 */
package com.zz.microanswer.core.message.bean;

import com.zz.microanswer.db.chat.bean.UserChatDetailBean;

public class ChatPopWindowBean {

    // 控制从哪个view获取到的弹窗信息，根部view控制显示
    public boolean canShow = false;

    public String url;
    public int type;
    public int x, y;
    public int width;

    // 控制popwindows显示的按钮内容
    public int canCollectedFace = 0; // 0 不显示收藏， -1：已收藏， 1 可点击收藏
    public boolean canDelete = true;
    public boolean canRecation = true;
    /**
     * Copy starts disabled while delete and canRecation start enabled.
     */
    public boolean canCopy = false;

    public UserChatDetailBean chatDetailBean;
}
