package com.zz.microanswer.http;

import com.zz.microanswer.http.request.BaseRequest;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.http.request.MultiFileRequest;
import com.zz.microanswer.http.request.OkNetwork;
import com.zz.microanswer.http.request.PostStringRequest;

/**
 * 网络请求入口: 创建请求, 执行, 按 tag 取消. 结果在创建本单例的线程(主线程)的 handler 上回调,
 * 所以第一次 getInstance() 要在主线程调用.
 */
public class NetworkManager extends OkNetwork {
    private static NetworkManager instance;

    private NetworkManager() {
        initNetwork();
    }

    public static NetworkManager getInstance() {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

    /**
     * GET 请求, 参数都在 url 上. 调用处既有 NetworkManager.get() 也有 getInstance().get(), 故为静态
     */
    public static GetRequest get() {
        return new GetRequest();
    }

    /**
     * POST 请求, addBodyParam 的参数以表单字符串放在 body 里
     */
    public PostStringRequest post() {
        return new PostStringRequest();
    }

    /**
     * multipart 上传请求
     */
    public MultiFileRequest multiFileUpload() {
        return new MultiFileRequest();
    }

    /**
     * 执行请求
     */
    public void runTask(BaseRequest request) {
        request(request);
    }

    /**
     * 先取 rawToken 加密敏感参数, 再执行请求
     */
    public void runEncryptTask(BaseRequest request) {
        EncryptNetworkManager.getInstance().runEncryptTask(request);
    }
}
