/*
 * Downloads one chat video to the local video directory and reports back through an optional
 * listener. start issues a GET that writes to a file named by the URL's hashCode plus ".mp4".
 * Progress, success and failure are each posted to the caller's Handler, so the listener runs on
 * that Handler's thread. On success, the stored message found by msgId has the first field of its
 * content replaced with the local path. isSame lets a caller check whether this download is for a
 * given URL.
 */
package com.zz.microanswer.core.message.emmessage.bean;

import android.os.Handler;

import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.DownloadCallback;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.GetRequest;

public class EmDownloadVideoBean {
    public static final int TAG_DOWNLOAD_VIDEO = 1233;
    private Handler handler;
    private OnVideoDownloadListener onVideoDownloadListener;

    public String msgId;
    public String videoUrl;

    public interface OnVideoDownloadListener {
        void onFailed();

        void onProgress(long progress, long total);

        void onSuccess(String localPath);
    }

    /**
     * If handler is null, no listener calls are made. The listener is read at callback time, so it
     * can be set after start.
     */
    public EmDownloadVideoBean(String videoUrl, String msgId, Handler handler) {
        this.videoUrl = videoUrl;
        this.msgId = msgId;
        this.handler = handler;
    }

    public void start() {
        startDownload(this.videoUrl);
    }

    private void startDownload(final String videoUrl) {
        final String localUrl = UserChatHelper.getInstance().getmChatFriendVideoPath() + videoUrl.hashCode() + ".mp4";
        GetRequest getRequest = NetworkManager.get()
                .addResultClass(ResultBean.class).tag(TAG_DOWNLOAD_VIDEO)
                .url(videoUrl).file(localUrl).callback(new NetResultCallback() {
            // No action is taken on the result; completion comes from the downloadSuccess flag in
            // the download callback below.
            public void onResult(ResultBean result) {
            }
            public void onFailure(int tag) {
                if (EmDownloadVideoBean.this.onVideoDownloadListener != null && EmDownloadVideoBean.this.handler != null) {
                    EmDownloadVideoBean.this.handler.post(new Runnable() {
                        public void run() {
                            EmDownloadVideoBean.this.onVideoDownloadListener.onFailed();
                        }
                    });
                }
            }
        }).downloadCallback(new DownloadCallback() {
            public void download(final long total, final long progress, boolean downloadSuccess) {
                // Without a listener this whole block is skipped, including the database update,
                // so the stored content keeps its old first field.
                if (EmDownloadVideoBean.this.onVideoDownloadListener != null) {
                    if (EmDownloadVideoBean.this.handler != null) {
                        EmDownloadVideoBean.this.handler.post(new Runnable() {
                            public void run() {
                                EmDownloadVideoBean.this.onVideoDownloadListener.onProgress(progress, total);
                            }
                        });
                    }
                    // Progress is posted before success, so the listener sees the final progress
                    // first.
                    if (downloadSuccess) {
                        if (EmDownloadVideoBean.this.handler != null) {
                            EmDownloadVideoBean.this.handler.post(new Runnable() {
                                public void run() {
                                    EmDownloadVideoBean.this.onVideoDownloadListener.onSuccess(localUrl);
                                }
                            });
                        }
                        UserChatDetailBean userChatDetailBean = ChatDetailDaoHelper.getInstance().queryByMsgId(EmDownloadVideoBean.this.msgId);
                        if (userChatDetailBean != null) {
                            // Content must hold at least three comma-separated parts. For example,
                            // "old.mp4,/t/5.jpg,12" becomes localUrl + ",/t/5.jpg,12", and any
                            // parts after the third are dropped.
                            String[] strs = userChatDetailBean.getContent().split(",");
                            userChatDetailBean.setContent(localUrl + "," + strs[1] + "," + strs[2]);
                            ChatDetailDaoHelper.getInstance().update(userChatDetailBean);
                        }
                    }
                }
            }
        });
        NetworkManager.getInstance().runTask(getRequest);
    }

    public boolean isSame(String url) {
        return this.videoUrl.equals(url);
    }

    public void setOnVideoDownloadListener(OnVideoDownloadListener onVideoDownloadListener) {
        this.onVideoDownloadListener = onVideoDownloadListener;
    }
}
