/*
 * Response body for the like list: messages holds one LikeInfor per person, each carrying the
 * avatar, nickname, time and user id that a row shows and that its click opens.
 */
package com.zz.microanswer.core.user.like.information;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class MyLikeInforBean extends ResultBean<MyLikeInforBean> {

    public ArrayList<LikeInfor> messages;

    public static class LikeInfor{
        public String avatar;
        public String nick;
        public String addTime;
        public String userId;
    }
}
