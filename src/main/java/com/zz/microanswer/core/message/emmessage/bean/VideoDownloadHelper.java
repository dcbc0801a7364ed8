/*
 * Singleton registry of video downloads, one EmDownloadVideoBean per URL. download reuses a bean
 * already held for the same URL by handing it the new listener, and otherwise creates one with the
 * message id and a shared Handler and adds it to the list. remove drops the bean for a URL, and
 * setDownloadListener rebinds listeners of held beans. The list is created on the first download
 * call.
 */
package com.zz.microanswer.core.message.emmessage.bean;

import android.os.Handler;

import com.zz.microanswer.utils.ZLog;

import java.util.ArrayList;

public class VideoDownloadHelper {
    private static VideoDownloadHelper instance;

    private ArrayList<EmDownloadVideoBean> downloadList;

    /**
     * Built with no Looper argument, so it binds to the thread that first calls getInstance, which
     * must have a Looper or construction throws.
     */
    private Handler handler = new Handler();

    public static VideoDownloadHelper getInstance() {
        if(instance == null) {
            synchronized (VideoDownloadHelper.class) {
                if(instance == null) {
                    instance = new VideoDownloadHelper();
                }
            }
        }

        return instance;
    }

    public void download(String msgid, String url, EmDownloadVideoBean.OnVideoDownloadListener listener) {
        if(downloadList == null) {
            downloadList = new ArrayList<>();
        }
        if(downloadList.size() > 0) {
            for (EmDownloadVideoBean downloadBean : downloadList) {
                // A duplicate URL keeps the bean's original msgid; no second bean is created.
                if (downloadBean.isSame(url)) {
                    downloadBean.setOnVideoDownloadListener(listener);
                    return;
                }
            }
        }

        ZLog.i("start");
        EmDownloadVideoBean videoBean = new EmDownloadVideoBean(url, msgid, handler);
        videoBean.setOnVideoDownloadListener(listener);
        downloadList.add(videoBean);
    }

    public void remove(String url) {
        if(downloadList != null && downloadList.size() != 0) {
            for (EmDownloadVideoBean downloadVideoBean : downloadList) {
                if(downloadVideoBean.isSame(url)) {
                    // The break right after removing leaves the for-each before it touches the
                    // changed list, which would otherwise throw ConcurrentModificationException.
                    downloadList.remove(downloadVideoBean);
                    break;
                }
            }
        }
    }

    /**
     * Does nothing for a URL not held and never creates a bean; unlike download it updates every
     * matching entry, not just the first.
     */
    public void setDownloadListener(String url, EmDownloadVideoBean.OnVideoDownloadListener listener) {
        if(downloadList != null && downloadList.size() > 0) {
            for (EmDownloadVideoBean downloadVideoBean : downloadList) {
                if(downloadVideoBean.isSame(url)) {
                    downloadVideoBean.setOnVideoDownloadListener(listener);
                }
            }
        }
    }
}
