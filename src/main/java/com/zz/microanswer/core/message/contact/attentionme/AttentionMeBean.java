/*
 * Holds one page of followers: total feeds the title count and focusList the rows, each with the
 * avatar, nick and time shown, plus the user id opened on tap.
 */
package com.zz.microanswer.core.message.contact.attentionme;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

/**
 * 关注我的人实体类
 */

public class AttentionMeBean extends ResultBean<AttentionMeBean> {

    public int total;

    public ArrayList<FocusBean> focusList;

    public static class FocusBean {
        public String addTime;
        public String avatar;
        public String nick;
        public String userId;
    }
}
