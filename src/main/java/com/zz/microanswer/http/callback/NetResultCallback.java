package com.zz.microanswer.http.callback;

import com.zz.microanswer.http.bean.ResultBean;

/**
 * 网络请求结果回调, 都在 NetworkManager 的 handler 线程(主线程)上调用.
 */
public interface NetResultCallback {
    /**
     * 服务器有返回, 返回码见 result.getResultCode(), 请求标记见 result.getTag()
     */
    void onResult(ResultBean result);

    /**
     * 请求失败(网络错误, 超时, 取消), tag 为请求的标记
     */
    void onFailure(int tag);
}
