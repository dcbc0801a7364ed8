/*
 * Routes by login state: a logged-in user goes to MainActivity with all launch extras copied, and
 * anyone else goes to LoginActivity with none. finish removes this page, so back does not return
 * to it.
 */
package com.zz.microanswer.core.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zz.microanswer.core.user.login.LoginActivity;

/**
 * 启动页 (MAIN / LAUNCHER): 已登录进入 MainActivity, 并带上通知和推送放进启动 intent 的参数
 * (msg, open_type, url, activity, targetUserId, key); 未登录进入 LoginActivity.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        if (UserInfoManager.getInstance().isLogin()) {
            intent = new Intent(this, MainActivity.class);
            // A plain launcher start has no extras, and this check skips copying for that case.
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
