/*
 * Opens a screen that hosts a CardFragment in R.id.base_container and passes on whether it was
 * opened from the who-likes-me entry.
 */
package com.zz.microanswer.core.home.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;

public class CardActivity extends BaseActivity {

    public static void startActivity(Context context, boolean fromWhoLikeMe) {
        Intent intent = new Intent(context, CardActivity.class);
        // This key must match the one read in onCreate; a missing extra reads as false.
        intent.putExtra("fromWhoLikeMe", fromWhoLikeMe);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarIconDark(false);
        // On recreation the fragment manager restores the fragment itself, so adding another one
        // here would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        CardFragment cardFragment = new CardFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromWhoLikeMe", getIntent().getBooleanExtra("fromWhoLikeMe", false));
        cardFragment.setArguments(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.base_container, cardFragment)
                .commit();
    }
}
