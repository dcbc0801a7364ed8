/*
 * Response payload holding one list of image strings.
 */
package com.zz.microanswer.core.user.bean;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

/**
 * 模板列表
 */

public class GroupThemeImagesBean extends ResultBean<GroupThemeImagesBean> {
    public ArrayList<String> themeImages;
}
