/*
 * Response holding a list of messages, each with sender, title, topic and a TypeData that adds
 * content, a type and a target id. messages starts as an empty list, while typeData and the string
 * fields stay null until set.
 */
package com.zz.microanswer.core.discover.bean;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class MessageListBean extends ResultBean<MessageListBean> {
    public ArrayList<MessageItem> messages = new ArrayList<>();

    public static class MessageItem {
        public String fromUserAvatar;
        public String fromUserName;
        public String from;
        public String title;
        public int type;
        public String timeStr;
        public int topicId;
        public String topicTitle;
        public TypeData typeData;
        public String msgId;
    }

    public static class TypeData {
        public String content;
        public int type;
        public String targetId;
    }
}
