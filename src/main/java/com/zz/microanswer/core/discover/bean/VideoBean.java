/*
 * Holds a video's total length and its preview Bitmaps.
 */
package com.zz.microanswer.core.discover.bean;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * 描述：视频实体类
 */
public class VideoBean {
    private Long videoTime = 0L;//视频时间总长
    private ArrayList<Bitmap> previewList = new ArrayList<>();

    /**
     * Boxed Long that starts at 0L; it returns null only after setVideoTime(null).
     */
    public Long getVideoTime() {
        return videoTime;
    }

    public ArrayList<Bitmap> getPreviewList() {
        return previewList;
    }

    public void setVideoTime(Long videoTime) {
        this.videoTime = videoTime;
    }

    /**
     * Appends rather than replaces: calls with 3 and then 2 bitmaps leave 5 in the list.
     */
    public void setPreviewList(ArrayList<Bitmap> previewList) {
        this.previewList.addAll(previewList);
    }
}
