/*
 * Result payload holding a list of emoji strings.
 */
package com.zz.microanswer.core.message.bean;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class FaceDiscoverBean extends ResultBean<FaceDiscoverBean> {

    public ArrayList<String> emojis;
}
