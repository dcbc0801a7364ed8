package com.zz.microanswer.core.user.login.register;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;

/**
 * 注册 / 验证码登录 / 忘记密码页, 由 LoginFragment 打开, 内容是放在 base_container 里的 UserRegisterOrModifyFragment.
 * intent 的 "type" (LoginFragment.TYPE_ACTIVITY_LOGIN_BY_VERIFICATION 或 TYPE_ACTIVITY_FROGET_PASSWORD)
 * 原样交给 fragment; 没有 type 时为 -1, 即注册.
 */
public class UserRegisterOrModifyActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 重建时 fragment 由 FragmentManager 恢复
        if (savedInstanceState == null) {
            UserRegisterOrModifyFragment fragment = new UserRegisterOrModifyFragment();
            Bundle args = new Bundle();
            args.putInt("type", getIntent().getIntExtra("type", -1));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.base_container, fragment)
                    .commit();
        }
    }
}
