/*
 * Holds the list of recommended users in a result, and is also the JSON shape that
 * CardDataRepository saves and reloads.
 */
package com.zz.microanswer.core.home.card;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class CommendUserBean extends ResultBean<CommendUserBean> {

    /**
     * Has no initializer, so it may be null; readers check for that.
     */
    public ArrayList<CommendUser> recommendUsers;

    public static class CommendUser {

        public String userId;
        public String nick;
        public String avatar;
        public String verifyAvatar;
        public String distance;
        public String signature;
        public int isPraise;

        public UserTag tags;

        public static class UserTag {
            public int age;
            public int sex;
        }
    }
}
