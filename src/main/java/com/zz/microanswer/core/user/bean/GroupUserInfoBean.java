/*
 * Response payload with a group's member count, its user limit and the member list; owner and
 * member are kept as strings.
 */
package com.zz.microanswer.core.user.bean;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class GroupUserInfoBean extends ResultBean<GroupUserInfoBean> {
    public int affiliations_count;
    public int maxusers;
    public ArrayList<GroupUserBean> users;

    public static class GroupUserBean {
        public long userId;
        public String owner;
        public String nick;
        public String avatar;
        public String member;
    }
}
