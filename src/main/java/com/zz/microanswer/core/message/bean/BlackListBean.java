/*
 * Result payload carrying a list of blocked-user entries, each with a user id, avatar, nick and
 * the time it was added as a string.
 */
package com.zz.microanswer.core.message.bean;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class BlackListBean extends ResultBean<BlackListBean> {

    public ArrayList<DefriendBean> defriendList;

    public static class DefriendBean {

        public String userId;
        public String avatar;
        public String addTime;
        public String nick;
    }
}
