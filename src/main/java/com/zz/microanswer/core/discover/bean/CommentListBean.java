/*
 * Response for one page of comments, with the page number and total comment and page counts.
 * commentList has no initializer, so it stays null unless filled.
 */
package com.zz.microanswer.core.discover.bean;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class CommentListBean extends ResultBean<CommentListBean> {
    public ArrayList<CommentBean> commentList;
    public int page;
    public int totalNum;
    public int totalPage;

    public static class CommentBean {
        public String addTime;
        public String commentId;
        public String content;
        public long sendTime;
        public String toUserId;
        public String toUserNick;
        public String userAvatar;
        public long userId;
        public String userNick;
    }
}
