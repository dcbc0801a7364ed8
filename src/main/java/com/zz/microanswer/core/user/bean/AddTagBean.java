package com.zz.microanswer.core.user.bean;

import com.zz.microanswer.http.bean.ResultBean;

/**
 * userInfo/createLabel 的返回: 新建标签的 id, 标签名由调用方保留.
 */
public class AddTagBean extends ResultBean<AddTagBean> {
    public String lid;
}
