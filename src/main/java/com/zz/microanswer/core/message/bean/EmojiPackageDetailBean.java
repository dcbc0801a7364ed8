/*
 * Result payload for one emoji package: its id, a list of image strings and a banner.
 */
package com.zz.microanswer.core.message.bean;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class EmojiPackageDetailBean extends ResultBean<EmojiPackageDetailBean> {

    public String id;
    public ArrayList<String> images;
    public String banner; // 广告图片
}
