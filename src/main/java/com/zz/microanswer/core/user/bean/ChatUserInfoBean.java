/*
 * Response payload with a chat user's nick, avatar, numeric id and admin flag.
 */
package com.zz.microanswer.core.user.bean;

import com.zz.microanswer.http.bean.ResultBean;

public class ChatUserInfoBean extends ResultBean<ChatUserInfoBean> {
    public int fromAdmin;
    public String avatar;
    public String nick;
    public long userId;
}
