package com.zz.microanswer.core.common;

import android.support.v4.app.Fragment;

import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;

/**
 * Fragment 基类: 作为网络请求的回调, 返回码为 0 时交给 onChildResult, 否则交给 onErrorResult.
 */
public class BaseFragment extends Fragment implements NetResultCallback {

    @Override
    public void onResult(ResultBean result) {
        if (result.getResultCode() == 0) {
            onChildResult(result);
        } else {
            onErrorResult(result);
        }
    }

    @Override
    public void onFailure(int tag) {
    }

    /**
     * 返回码为 0 的结果
     */
    protected void onChildResult(ResultBean result) {
    }

    /**
     * 返回码不为 0 的结果
     */
    protected void onErrorResult(ResultBean result) {
    }
}
