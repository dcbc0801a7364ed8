package com.zz.microanswer.core.user.bean;

import com.zz.microanswer.http.bean.ResultBean;

/**
 * friend/friendSetting 的返回: status 为 1 表示已拉黑对方, 0 为未拉黑.
 */
public class FriendSettingBean extends ResultBean<FriendSettingBean> {
    public int status;
}
