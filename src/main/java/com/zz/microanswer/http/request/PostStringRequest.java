/*
 * Builds a form POST whose body is the URL-encoded bodyParams string, with the query parameters on
 * the url.
 */
package com.zz.microanswer.http.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST 请求: 公共参数和 addParam 的参数拼在 url 上, addBodyParam 的参数编成
 * "k1=v1&k2=v2" (UTF-8 URL 编码) 的字符串作为 body, 默认 application/x-www-form-urlencoded.
 */
public class PostStringRequest extends BaseRequest<PostStringRequest> {
    private static final MediaType MEDIA_TYPE_FORM = MediaType.parse("application/x-www-form-urlencoded;charset=utf-8");
    /**
     * Insertion order sets the order in the body, and a repeated key replaces the earlier value.
     */
    private Map<String, String> bodyParams = new LinkedHashMap<>();

    public PostStringRequest addBodyParam(String key, String value) {
        bodyParams.put(key, value);
        return this;
    }

    @Override
    public Request bulid() {
        appendHeaders();
        // An mMediaType set on the request replaces the form type, but the body is still the
        // encoded string.
        RequestBody body = RequestBody.create(mMediaType != null ? mMediaType : MEDIA_TYPE_FORM, bodyString());
        return builder.url(appendParams(mUrl, params))
                .tag(mTag)
                .post(body)
                .build();
    }

    private String bodyString() {
        StringBuilder content = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
                if (content.length() > 0) {
                    content.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                // URLEncoder turns spaces into '+', so {"a":"x y","b":null} becomes a=x+y&b=.
                // UTF-8 is a charset every Java platform must support, so the catch is not
                // expected to run.
                content.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return content.toString();
    }
}
