/*
 * Reply data for the comment message list: a list of CommentMsg entries. Each entry carries the
 * sender's details, a msgType and a CommentType describing the work and the comment it points to.
 */
package com.zz.microanswer.core.home.comment;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class CommentMsgBean extends ResultBean<CommentMsgBean> {
    /**
     * The activity treats a null list and an empty list the same way: either one ends paging.
     */
    public ArrayList<CommentMsg> messages;

    public static class CommentMsg {
        public String msgId;
        public int msgType;//消息类型（1喜欢，2评论，3回复评论，4回复消息））,
        public String from;//消息发送者,
        public String timeStr;//创建时间描述：格式化3分钟前
        public CommentType typeData;//消息对应数据
        public String fromUserAvatar;//消息发送者用户头像
        public String fromUserName;//',消息发送者用户昵称


        public static class CommentType {
            /**
             * In the row, type 1 shows shareContent as text, types 2 and 3 load firstImage, and
             * type 3 also shows the video icon and opens RecommendActivity when tapped.
             */
            public int type;//评论所属作品类型（1：文章，2：图集，3：视频）,
            public String shareContent;//'文章内容 type为1时存在',
            public String firstImage;//'图集、视频缩略图'
            public String targetId;//作品id
            public String commentId;//评论id
            /**
             * A value of 1 makes the row show a deleted notice instead of commentContent.
             */
            public int commentHasDel;//0：未删除  1：已删除
            public String commentContent;//评论的内容 已删除不返回
            public String cmtToNick;//'被回复评论的昵称 回复才有',
            public String cmtToUserId;//'被回复评论的昵称userId 回复才有',
        }
    }
}
