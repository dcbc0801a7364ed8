/*
 * A singleton that keeps the latest activity and callback between login() and the asynchronous
 * authListener callbacks. A second login before the first answers replaces both. release clears
 * them so that late results start no server login.
 */
package com.zz.microanswer.core.common;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zz.microanswer.core.user.login.bean.LoginRequestManager;
import com.zz.microanswer.core.user.login.bean.ThirdLoginResult;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.ui.CustomToast;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 第三方登录 (微信, QQ): 先向平台取授权和账号, 成功后用平台账号向服务器登录 (tag 4135, 结果交给登录页);
 * 授权的开始登录 / 取消或失败经 EventBus 以 ThirdLoginResult 告诉登录页.
 */
public class UmengManager {

    private static UmengManager instance;

    private Activity activity;
    // 登录页, 接收服务器登录的结果
    private NetResultCallback callback;

    public static UmengManager getInstance() {
        if (instance == null) {
            synchronized (UmengManager.class) {
                if (instance == null) {
                    instance = new UmengManager();
                }
            }
        }
        return instance;
    }

    public void loginByWX(Activity activity, NetResultCallback callback) {
        login(activity, SHARE_MEDIA.WEIXIN, callback);
    }

    public void loginByQQ(Activity activity, NetResultCallback callback) {
        login(activity, SHARE_MEDIA.QQ, callback);
    }

    /**
     * 登录页销毁时放开它, 之后到达的授权结果不再发起登录
     */
    public void release() {
        activity = null;
        callback = null;
    }

    private void login(Activity activity, SHARE_MEDIA platform, NetResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
        // The platform's user data arrives later in authListener, which reads the callback held at
        // that moment.
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, authListener);
    }

    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // After release, a completed authorization is dropped without any event, so the login
            // page sees neither start nor cancel.
            if (callback == null || data == null) {
                return;
            }
            EventBus.getDefault().post(new ThirdLoginResult(true, false));
            // Missing keys in the platform data are passed on as null.
            LoginRequestManager.loginByThirthPart(callback, data.get("uid"), data.get("accessToken"),
                    getPlatformType(platform), data.get("unionid"));
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            if (activity != null) {
                // The toast is shown only while an activity is held, but the event is posted
                // either way.
                CustomToast.makeText(activity, getPlatformName(platform) + "授权失败", Toast.LENGTH_SHORT).show();
            }
            EventBus.getDefault().post(new ThirdLoginResult(false, true));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            EventBus.getDefault().post(new ThirdLoginResult(false, true));
        }
    };

    /**
     * 服务器登录参数 type 的取值
     */
    private static String getPlatformType(SHARE_MEDIA platform) {
        // Any platform other than QQ maps to "weixin".
        return platform == SHARE_MEDIA.QQ ? "qq" : "weixin";
    }

    private static String getPlatformName(SHARE_MEDIA platform) {
        return platform == SHARE_MEDIA.QQ ? "QQ" : "微信";
    }
}
