/*
 * Holds the school and friend profile data returned by the follow-relationship call. Both fields
 * are null when no data is returned.
 */
package com.zz.microanswer.core.user.bean;

import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.http.bean.ResultBean;

/**
 * friend/userRelation 的返回: 关注后可见的校园和交友资料. 取消关注时没有 data.
 */
public class AttentionUserBean extends ResultBean<AttentionUserBean> {
    public UserInforBean.SchoolInfo schoolInfo;
    public UserInforBean.FriendInfo friendInfo;
}
