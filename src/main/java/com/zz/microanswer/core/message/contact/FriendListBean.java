package com.zz.microanswer.core.message.contact;

import com.zz.microanswer.db.chat.bean.UserContactBean;
import com.zz.microanswer.http.bean.ResultBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Friends grouped by the first letter of their names (friend/friendList), also built from the
 * local contact table. Serializable so the contact search screen gets it as an extra.
 */
public class FriendListBean extends ResultBean<FriendListBean> implements Serializable {

    public ArrayList<FriendHeadList> friendList = new ArrayList<>();

    /**
     * The friends under one letter ("#" for names that start with no letter).
     */
    public static class FriendHeadList implements Serializable {
        public String alphabet;
        public ArrayList<Friend> users = new ArrayList<>();

        public void addFriend(UserContactBean contactBean) {
            Friend friend = new Friend();
            friend.userId = contactBean.getUid();
            friend.nick = contactBean.getNick();
            friend.avatar = contactBean.getAvatar();
            friend.remarkName = contactBean.getRemarkName();
            users.add(friend);
        }
    }

    public static class Friend implements Serializable {
        public long userId;
        public String nick;
        public String avatar;
        public String remarkName;
    }
}
