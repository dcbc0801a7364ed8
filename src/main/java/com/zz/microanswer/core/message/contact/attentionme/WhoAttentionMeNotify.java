package com.zz.microanswer.core.message.contact.attentionme;

/**
 * 通过EventBus 发布该事件
 * 用于主界面 关注我的人 提示 显示
 */

public class WhoAttentionMeNotify {

    public int type ;
    /**
     * 新关注的消息
     */
    public int hasNews;

    /**
     * 是否显示小圆点
     */
    public boolean show;

    public String randId;
}
