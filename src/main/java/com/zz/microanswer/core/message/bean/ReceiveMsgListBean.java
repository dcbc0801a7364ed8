/*
 * Wraps a list of chat detail records in one object, keeping the passed list itself.
 */
package com.zz.microanswer.core.message.bean;

import com.zz.microanswer.db.chat.bean.UserChatDetailBean;

import java.util.List;

public class ReceiveMsgListBean {

    public List<UserChatDetailBean> list;

    public ReceiveMsgListBean(List<UserChatDetailBean> list) {
        this.list = list;
    }
}
