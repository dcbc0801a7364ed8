/*
 * Logs each request line and response code under one tag. It then either wraps the body to report
 * download progress or, for text and JSON bodies, logs up to 64 KiB of content.
 */
package com.zz.microanswer.http;

import android.util.Log;

import com.zz.microanswer.http.callback.DownloadCallback;

import java.io.IOException;
import java.lang.ref.SoftReference;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 打印请求和文本返回; 设置了下载监听时, 用 DownloadResponseBody 包装返回以报告下载进度.
 */
public class LoggerInterceptor implements Interceptor {
    private final String tag;
    private DownloadCallback downloadCallback;

    public LoggerInterceptor(String tag) {
        this.tag = tag;
    }

    public void setDownloadCallback(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Read into a local once, so the whole call uses the same listener even if
        // setDownloadCallback changes the field meanwhile.
        DownloadCallback callback = downloadCallback;
        Request request = chain.request();
        Log.d(tag, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        Log.d(tag, "<-- " + response.code() + " " + request.url());

        // While a callback is set, every response through this interceptor is wrapped and its body
        // is not logged. The callback is held only through a SoftReference.
        if (callback != null && response.body() != null) {
            return response.newBuilder()
                    .body(new DownloadResponseBody(response.body(), new SoftReference<>(callback)))
                    .build();
        }
        MediaType type = response.body() != null ? response.body().contentType() : null;
        if (type != null && ("text".equals(type.type()) || type.subtype().contains("json"))) {
            // peekBody 不消耗原来的 body
            Log.d(tag, response.peekBody(64 * 1024).string());
        }
        return response;
    }
}
