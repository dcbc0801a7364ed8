/*
 * Holds one page of visitor records, each with an id, nickname, avatar and visit time.
 */
package com.zz.microanswer.core.user.bean;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

/**
 * 谁看过我, 每页一组用户.
 */
public class LookMeBean extends ResultBean<LookMeBean> {

    /**
     * Starts as an empty list rather than null.
     */
    public ArrayList<LookMeItem> users = new ArrayList<>();

    public static class LookMeItem {
        public String userId;
        public String nick;
        public String avatar;
        // 来访时间, 服务器已格式化
        public String addTime;
    }
}
