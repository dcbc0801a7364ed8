/*
 * Reports success with output path, thumbnail path and duration, a failure with a path, or integer
 * progress.
 */
package com.zz.microanswer.core.discover.camerafilter.compress;

/**
 * 视频压缩回调
 */

public interface VideoCompressListener {
    void onSuccess(String path, String thumbPath, long duration);

    void onFail(String failPath);

    void onProgress(int progress);
}
