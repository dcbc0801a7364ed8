/*
 * Result of publishing a share, with the new share id, send time and video URL kept as strings.
 * toString prints those three but not isRequestSuccess, which defaults to false.
 */
package com.zz.microanswer.core.discover.bean;

import com.zz.microanswer.http.bean.ResultBean;

/**
 * describe：话题分享结构
 */
public class PublishBean extends ResultBean<PublishBean> {
    public String shareId; // 分享后的id
    public String sendTime; // 分享时间
    public String videoUrl;
    public boolean isRequestSuccess;

    @Override
    public String toString() {
        return "PublishBean{" +
                "shareId='" + shareId + '\'' +
                ", sendTime='" + sendTime + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                '}';
    }
}
