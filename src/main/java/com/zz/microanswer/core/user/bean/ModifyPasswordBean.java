/*
 * Holds the new sid returned after a password change.
 */
package com.zz.microanswer.core.user.bean;

import com.zz.microanswer.http.bean.ResultBean;

/**
 * user/modifyPwd 的返回: 改密码后新的 sid.
 */
public class ModifyPasswordBean extends ResultBean<ModifyPasswordBean> {
    public String sid;
}
