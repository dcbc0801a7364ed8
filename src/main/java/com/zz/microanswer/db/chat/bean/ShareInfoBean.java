package com.zz.microanswer.db.chat.bean;

import java.util.ArrayList;

/**
 * @Desc: 聊天里分享的动态卡片，以 json 存在 UserChatDetailBean 的 shareInfo 中
 */
public class ShareInfoBean {
    public int type;
    public String coverImg;
    public String shareContent;
    public String distance;
    public ArrayList<String> tags;
    public String targetAvatar;
    public String targetNick;
    public long addTime;
}
