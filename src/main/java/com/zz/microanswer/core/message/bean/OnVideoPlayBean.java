/*
 * Result payload with a video id and a url.
 */
package com.zz.microanswer.core.message.bean;

import com.zz.microanswer.http.bean.ResultBean;

public class OnVideoPlayBean extends ResultBean<OnVideoPlayBean> {
    public String vid;
    public String url;

}
