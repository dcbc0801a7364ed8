/*
 * Wraps an OkHttp ResponseBody so that reading it reports download progress. source() builds one
 * buffered source over a ForwardingSource. That source adds each read's byte count to a running
 * total and, after every read, passes the total length, the bytes so far and an end-of-stream flag
 * to the DownloadCallback, while the soft reference still yields it.
 */
package com.zz.microanswer.http;

import com.zz.microanswer.http.callback.DownloadCallback;

import java.io.IOException;
import java.lang.ref.SoftReference;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Timeout;

public class DownloadResponseBody extends ResponseBody {
    private ResponseBody responseBody;
    /**
     * Held softly, so once the callback is collected, reads carry on without reporting.
     */
    private SoftReference<DownloadCallback> downloadCallbackSoftReference;
    private BufferedSource source;


    public DownloadResponseBody(ResponseBody responseBody, SoftReference<DownloadCallback> downloadCallback) {
        this.responseBody = responseBody;
        this.downloadCallbackSoftReference = downloadCallback;
    }

    @Override
    public MediaType contentType() {
        return responseBody != null ? responseBody.contentType() : null;
    }

    @Override
    public long contentLength() {
        return responseBody != null ? responseBody.contentLength() : 0;
    }

    @Override
    public BufferedSource source() {
        // Built once and cached, so every caller reads the same stream and shares one progress
        // total.
        if (source == null) {
            source = Okio.buffer(new ForwardingSource(responseBody.source()) {

                private long progress = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // The -1 that marks the end is not added: reads of 8192, then 4000, then -1
                    // report 8192, 12192, and 12192 with the end flag true.
                    progress += bytesRead != -1 ? bytesRead : 0;
                    if (downloadCallbackSoftReference != null && downloadCallbackSoftReference.get() != null) {
                        downloadCallbackSoftReference.get().download(responseBody.contentLength(), progress, bytesRead == -1);
                    }
                    return bytesRead;
                }

                @Override
                public Timeout timeout() {
                    return super.timeout();
                }
            });
        }

        return source;
    }
}
