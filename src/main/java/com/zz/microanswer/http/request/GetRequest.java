package com.zz.microanswer.http.request;

import okhttp3.Request;

/**
 * GET 请求: 公共参数和 addParam 的参数都拼在 url 上.
 */
public class GetRequest extends BaseRequest<GetRequest> {

    @Override
    public Request bulid() {
        appendHeaders();
        return builder.url(appendParams(mUrl, params))
                .tag(mTag)
                .get()
                .build();
    }
}
