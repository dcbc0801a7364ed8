/*
 * Holds one shared OkHttpClient, built on first use, and turns BaseRequest objects into enqueued
 * calls whose responses are handled by a fresh NetworkCallback per request. getHandler exposes a
 * Handler created with the no-arg constructor, so it is bound to the Looper of the thread that
 * constructs this object. Cancellation walks the dispatcher's queued and running calls.
 */
package com.zz.microanswer.http.request;

import android.os.Handler;

import com.zz.microanswer.http.LoggerInterceptor;
import com.zz.microanswer.http.callback.NetworkCallback;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * @Description: 用okhttp3 实现的网络请求管理类.
 */
public abstract class OkNetwork {
    private LoggerInterceptor loggerInterceptor;
    protected OkHttpClient mClient;
    private Handler mResultHandler = new Handler();

    public static final int FLAG_RESULT_SUCCESSFUL = 100;
    public static final int FLAG_RESULT_FAIL = 101;

    /**
     * Connect timeout is 30 s and read/write 300 s; the logger is kept in a field so a
     * per-download client can remove it.
     */
    public void initNetwork() {
        loggerInterceptor = new LoggerInterceptor("TAG");
        mClient = new OkHttpClient.Builder()
                .connectTimeout(30000, TimeUnit.MILLISECONDS)
                .readTimeout(300, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .addInterceptor(loggerInterceptor)
                .build();
    }

    /**
     * 请求数据
     */
    protected void request(BaseRequest request) {
        if (mClient == null) {
            // 检查是否还未初始化Network组件.如果是的话,就先初始化.
            initNetwork();
        }
        // 创建回调,并将需要回调的类保存起来
        NetworkCallback mCallback = new NetworkCallback();
        mCallback.setServerCallback(request.callback);

        // Checked before enqueueing, so a request without a result class fails on the calling
        // thread and nothing is sent.
        if (request.resultBean == null) {
            throw new NullPointerException("Result bean is null");
        }

        mCallback.setFilePath(request.filePath);
        mCallback.setResultBean(request.resultBean);
        // 设置本次请求的下载进度监听器, 如果有的话
        OkHttpClient client = mClient;
        // For progress tracking, newBuilder derives a client that shares mClient's dispatcher and
        // connection pool, swapping the shared logger for one carrying the DownloadCallback;
        // mClient itself is untouched.
        if (request.downloadCallback != null) {
            LoggerInterceptor downloadInterceptor = new LoggerInterceptor("TAG");
            downloadInterceptor.setDownloadCallback(request.downloadCallback);
            OkHttpClient.Builder builder = mClient.newBuilder();
            builder.interceptors().remove(loggerInterceptor);
            client = builder.addInterceptor(downloadInterceptor).build();
        }

        // 加入请求
        client.newCall(request.bulid()).enqueue(mCallback);
    }

    /**
     * The tag is matched with equals against each request tag, and both waiting and in-flight
     * calls are cancelled; downloads on derived clients share this dispatcher, so they are found
     * too.
     */
    public void cancelRequestCall(Object tag) {
        for (Call call : mClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }
        for (Call call : mClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag()))
                call.cancel();
        }
    }

    public void cancelAllCall() {
        for (Call call : mClient.dispatcher().queuedCalls()) {
            call.cancel();
        }
        for (Call call : mClient.dispatcher().runningCalls()) {
            call.cancel();
        }
    }

    public Handler getHandler() {
        return mResultHandler;
    }

    public OkHttpClient getClient() {
        return mClient;
    }

}
