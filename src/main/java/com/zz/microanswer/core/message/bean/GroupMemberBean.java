/*
 * Result payload for a group's members: the member count, the user limit, and a list typed as
 * GroupUserInfoBean.GroupUserBean.
 */
package com.zz.microanswer.core.message.bean;

import com.zz.microanswer.core.user.bean.GroupUserInfoBean;
import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class GroupMemberBean extends ResultBean<GroupMemberBean> {

    public int affiliations_count;
    public int maxusers;

    public ArrayList<GroupUserInfoBean.GroupUserBean> users;

    /**
     * A separate user shape with avatar, nick, owner and member strings; the users list does not
     * use it.
     */
    public static class User {
        public String avatar;
        public String nick;
        public String owner;
        public String member;
    }
}
