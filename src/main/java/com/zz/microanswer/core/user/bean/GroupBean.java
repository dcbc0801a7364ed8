/*
 * Response payload listing groups, where each entry holds an id, a title, an avatar, a theme name,
 * a mute state and a type as plain public fields.
 */
package com.zz.microanswer.core.user.bean;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class GroupBean extends ResultBean<GroupBean> {
    public ArrayList<GroupDetailListBean> groupDetails;
    public static class GroupDetailListBean {
        public String groupId;
        public String name;     //群标题
        public String groupAvatar;     //群头像
        public String groupTheme;   //主题名称
        public int isNotDisturb;     //消息屏蔽状态
        public int groupType;
    }
}
