/*
 * Receives download progress: bytes so far, total size, and whether finished.
 */
package com.zz.microanswer.http.callback;

/**
 * @Description: 需要设置监听下载进度才需要设置此实体
 */
public interface DownloadCallback {
    void download(long currentPostion, long totalSize, boolean done);
}
