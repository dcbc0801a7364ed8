/*
 * Builds a multipart POST. Query parameters go on the url, and form fields and file parts go into
 * a multipart body in the order they were added. An optional listener wraps the body to count
 * bytes as OkHttp writes it. The builder methods only record state; bulid turns that state into a
 * Request, so fields and files must be added before the request is built.
 */
package com.zz.microanswer.http.request;

import com.zz.microanswer.http.NetworkManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * multipart/form-data 上传: 公共参数和 addParam 的参数拼在 url 上, addBodyParams 的参数是表单字段,
 * addFile 的文件是文件字段 (字段名 key, 文件名默认取文件名). 设置了 uploadCallback 时在主线程报告上传进度.
 */
public class MultiFileRequest extends BaseRequest<MultiFileRequest> {
    /**
     * Insertion order is kept, and adding the same key again replaces the earlier value.
     */
    private Map<String, String> bodyParams = new LinkedHashMap<>();
    /**
     * A list rather than a map, so several parts may share one field name.
     */
    private List<FilePart> files = new ArrayList<>();
    private OnUploadListener uploadListener;

    /**
     * 上传进度, 在主线程回调
     */
    public interface OnUploadListener {
        void progress(long currentBytes, long contentLength);
    }

    private static class FilePart {
        String key;
        String fileName;
        File file;

        FilePart(String key, String fileName, File file) {
            this.key = key;
            this.fileName = fileName;
            this.file = file;
        }
    }

    public MultiFileRequest addBodyParams(String key, String value) {
        bodyParams.put(key, value);
        return this;
    }

    public MultiFileRequest addFile(String key, File file) {
        // Uses the file's own name, e.g. photo.jpg, as the part file name. A null file throws
        // here.
        return addFile(key, file.getName(), file);
    }

    public MultiFileRequest addFile(String key, String fileName, File file) {
        files.add(new FilePart(key, fileName, file));
        return this;
    }

    public MultiFileRequest uploadCallback(OnUploadListener uploadListener) {
        this.uploadListener = uploadListener;
        return this;
    }

    @Override
    public Request bulid() {
        appendHeaders();
        RequestBody body;
        // With neither fields nor files there are no parts, and MultipartBody.Builder.build throws
        // on an empty body, hence the empty form body.
        if (bodyParams.isEmpty() && files.isEmpty()) {
            // multipart 不能没有字段
            body = new FormBody.Builder().build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
                // A null value is sent as an empty field rather than failing.
                multipart.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
            for (FilePart part : files) {
                // The content type is guessed from the part's file name, not from the file's
                // bytes.
                RequestBody fileBody = RequestBody.create(MediaType.parse(guessContentType(part.fileName)), part.file);
                multipart.addFormDataPart(part.key, part.fileName, fileBody);
            }
            body = multipart.build();
        }
        if (uploadListener != null) {
            // Wrapping happens after the body is chosen, so progress is also reported for the
            // empty form body.
            body = new ProgressRequestBody(body, uploadListener);
        }
        return builder.url(appendParams(mUrl, params))
                .tag(mTag)
                .post(body)
                .build();
    }

    /**
     * 写 body 时统计已写字节数, 百分比变化时把进度 post 到主线程
     */
    private static class ProgressRequestBody extends RequestBody {
        private final RequestBody delegate;
        private final OnUploadListener listener;

        ProgressRequestBody(RequestBody delegate, OnUploadListener listener) {
            this.delegate = delegate;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // If contentLength is -1 (unknown), percent stays 0, so only the first write posts an
            // event. Each writeTo call starts fresh counters.
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written = 0;
                private long lastPercent = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // The integer percent limits events to at most 101 (0 through 100). Example:
                    // with a total of 2,000,000 and 8192-byte writes, the first write gives 0
                    // (posted), the second 0 (skipped), and the third, at 24,576 bytes, gives 1
                    // (posted).
                    long percent = total > 0 ? written * 100 / total : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        // Copied to a final local because written keeps growing before the posted
                        // runnable runs.
                        final long current = written;
                        NetworkManager.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                listener.progress(current, total);
                            }
                        });
                    }
                }
            });
            // The delegate writes into the counting buffer. Without the flush, its last buffered
            // bytes would never reach the real sink or the counter.
            delegate.writeTo(counting);
            counting.flush();
        }
    }
}
