package com.zz.microanswer.core.message.bean;

/**
 * A plain field bag; every field keeps its default until the creator sets it.
 */
public class NotifyAttentionBean {

    /**
     * 对方的userId
     */
    public String targetUserId;

    /**
     * 对方微信
     */
    public String content;

    /**
     * 对方昵称
     */
    public String nick;

    /**
     * 关注的个数
     */
    public int count;

    /**
     * 操作类型 0 添加关注， 1 添加微信
     */
    public int type;
}
