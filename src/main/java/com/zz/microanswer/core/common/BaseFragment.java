/*
 * Fragment counterpart of BaseActivity's callback split: onResult sends code 0 to onChildResult
 * and every other code to onErrorResult. onFailure and both hooks do nothing unless overridden.
 * Unlike the activity base, it does not register with EventBus.
 */
package com.zz.microanswer.core.common;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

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

    /**
     * 检查读写存储权限, 没有时申请并返回 false, 用户授权后需再点一次
     */
    public boolean cheackSDcardPermission() {
        // Uses getContext(), so call it only while the fragment is attached. The request uses code
        // 1 and goes to this fragment's onRequestPermissionsResult, which is not handled here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
        return true;
    }
}
