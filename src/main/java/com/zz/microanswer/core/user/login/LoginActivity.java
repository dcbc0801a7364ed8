/*
 * Login and registration screen that hosts a single LoginFragment in the base container. After a
 * recreation it reuses the restored fragment instead of adding a second one. Back first closes the
 * phone login layout when it is showing, and destroy releases UmengManager.
 */
package com.zz.microanswer.core.user.login;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.common.UmengManager;

/**
 * 登录/注册页
 */
public class LoginActivity extends BaseActivity {

    private LoginFragment loginFragment;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarIconDark(false);
        // The container is looked up only when there is saved state, because only then can the
        // manager have restored a fragment; adding one unconditionally would stack two.
        if (savedInstanceState != null) {
            loginFragment = (LoginFragment) getSupportFragmentManager().findFragmentById(R.id.base_container);
        }
        if (loginFragment == null) {
            loginFragment = new LoginFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.base_container,loginFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // While the phone login layout is showing, back switches the layout instead of leaving the
        // screen.
        if (loginFragment.isPhoneLoginLayouShow()){
            loginFragment.switchLayout();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UmengManager.getInstance().release();
    }
}
