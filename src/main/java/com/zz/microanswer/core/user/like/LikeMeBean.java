/*
 * Response data for the who-liked-me list: a total count plus one page of users, each with an
 * avatar, a like time, a nickname and an id.
 */
package com.zz.microanswer.core.user.like;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

/**
 * 喜欢我的人
 */
public class LikeMeBean extends ResultBean<LikeMeBean> {

    /**
     * 总数
     */
    public int totalNum;

    /**
     * One page of users; WhoLikeMeActivity treats a null or empty list as the end of the data.
     */
    public ArrayList<LikeMeUser> users;

    public static class LikeMeUser {
        /**
         * 头像
         */
        public String avatar;

        /**
         * 点赞时间
         */
        public String addTime;

        /**
         * 昵称
         */
        public String nick;

        /**
         * id
         */
        public String userId;
    }
}
