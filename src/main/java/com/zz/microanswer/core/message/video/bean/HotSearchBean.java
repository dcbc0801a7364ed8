/*
 * Result type that VideoNetworkManager.getHotSearch parses into; list holds the returned strings.
 */
package com.zz.microanswer.core.message.video.bean;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

/**
 * 视频热搜关键词
 */

public class HotSearchBean extends ResultBean<HotSearchBean> {
    public ArrayList<String> list;
}
