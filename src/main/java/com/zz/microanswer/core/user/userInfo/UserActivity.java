/*
 * Hosts a UserFragment in base_container and passes it this activity's intent extras as fragment
 * arguments. startActivity is the shortcut that sets only type and targetId.
 */
package com.zz.microanswer.core.user.userInfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;

public class UserActivity extends BaseActivity{

    public static void startActivity(Context context, int type, String targetId) {
        Intent intent = new Intent(context, UserActivity.class);
        // Started this way, chat, isFriend and showArrow read as false, and nick and avatar as
        // null.
        intent.putExtra("type", type);
        intent.putExtra("targetId", targetId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarIconDark(false);
        UserFragment userFragment = new UserFragment();
        Bundle bundle = new Bundle();
        // A missing type becomes 0 in the fragment's arguments.
        bundle.putInt("type",getIntent().getIntExtra("type",0));
        bundle.putString("targetId",getIntent().getStringExtra("targetId"));
        bundle.putBoolean("chat",getIntent().getBooleanExtra("chat",false));
        bundle.putBoolean("isFriend",getIntent().getBooleanExtra("isFriend",false));
        bundle.putBoolean("showArrow",getIntent().getBooleanExtra("showArrow",false));
        bundle.putString("nick",getIntent().getStringExtra("nick"));
        bundle.putString("avatar",getIntent().getStringExtra("avatar"));
        userFragment.setArguments(bundle);
        // After a restore, the fragment manager brings back the earlier fragment, so adding a new
        // one only on a fresh start avoids two stacked fragments.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.base_container,userFragment).commit();
        }
    }
}
