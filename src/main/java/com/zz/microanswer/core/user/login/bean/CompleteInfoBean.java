/*
 * Typed reply bean whose avatar field is filled from the reply's data object.
 */
package com.zz.microanswer.core.user.login.bean;

import com.zz.microanswer.http.bean.ResultBean;

/**
 * userInfo/updateBasicInfo 的返回: 上传后的头像地址.
 */
public class CompleteInfoBean extends ResultBean<CompleteInfoBean> {
    public String avatar;
}
