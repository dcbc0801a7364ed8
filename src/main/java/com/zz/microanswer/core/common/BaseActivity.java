/*
 * Base for the app's activities. onCreate sets a default layout and tries to register with
 * EventBus. onDestroy unregisters and clears the InputMethodManager references that point at this
 * activity. Network callbacks are split by result code into two empty hooks that subclasses
 * override. There are also helpers for the status bar and for the storage permission.
 */
package com.zz.microanswer.core.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.zz.microanswer.R;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;

import com.zz.microanswer.utils.StatusBarUtil;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * Activity 基类: 作为网络请求的回调, 返回码为 0 时交给 onChildResult, 否则交给 onErrorResult.
 */
public class BaseActivity extends AppCompatActivity implements NetResultCallback {

    /**
     * 默认布局: 只放 Fragment 的页面把 Fragment 加到 base_container; 自己 setContentView 的页面替换掉它.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the subclass's onCreate body runs, so a later setContentView there replaces
        // it.
        setContentView(R.layout.activity_base);
        // 有 @Subscribe 方法的页面在这里注册到 EventBus (子类自己注册时先查 isRegistered)
        try {
            // Tried for every subclass. EventBus throws EventBusException when the class and its
            // superclasses have no @Subscribe method, and the catch covers that case.
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // 没有 @Subscribe 方法
        }
    }

    /**
     * 状态栏图标深色(dark 为 true)或浅色
     */
    public void setStatusBarIconDark(boolean dark) {
        StatusBarUtil.StatusBarLightMode(this, dark);
    }

    /**
     * 去掉半透明状态栏, 内容从状态栏下方开始
     */
    public void clearFlags() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * 检查读写存储权限, 没有时申请并返回 false, 用户授权后需再点一次
     */
    public boolean cheackSDcardPermission() {
        // Only checked on API 23 and up; on older versions the method returns true. The request
        // uses code 1 and its result is not handled here, so the caller has to run its action
        // again after the grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
        return true;
    }

    @Override
    public void onResult(ResultBean result) {
        // Code 0 goes to onChildResult; any other code, such as -1 or 1001, goes to onErrorResult.
        // Transport failures arrive separately through onFailure with the request tag, which does
        // nothing by default.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checked because registration in onCreate fails for classes without subscribers.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        fixInputMethodManagerLeak(this);
    }

    /**
     * InputMethodManager 持有最后获得焦点的 View, 销毁时把属于 destContext 的引用置空, 避免 Activity 泄漏.
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // The names are tried in order. A null or non-View value moves on to the next name, but a
        // View from another Context ends the loop, so the fields after it are not checked.
        String[] fields = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
        for (String name : fields) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                // These fields are not public, so reflection needs access turned on before get and
                // set.
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                Object obj = field.get(imm);
                if (obj instanceof View) {
                    View view = (View) obj;
                    // Compared by identity: only a View whose Context is this exact object is
                    // cleared.
                    if (view.getContext() == destContext) {
                        field.set(imm, null);
                    } else {
                        // 已不属于当前 Activity, 不再处理
                        break;
                    }
                }
            } catch (Throwable t) {
                // 该系统版本没有此字段
            }
        }
    }
}
