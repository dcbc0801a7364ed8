/*
 * Opens a video player screen for a video URL, thumbnail URL and message id: startActivity places
 * them in Intent extras, and onCreate copies them under the same keys into the arguments of a
 * VideoPlayerFragment.
 */
package com.zz.microanswer.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;

/**
 * @Description 视频播放Activity, 使用Fragment实现.
 */

public class VideoPlayerActivity extends BaseActivity {
    public static void startActivity(Context activity, String videoUrl, String thumbUrl, String msgId) {
        Intent i = new Intent(activity, VideoPlayerActivity.class);
        i.putExtra("videoUrl", videoUrl);
        i.putExtra("thumbUrl", thumbUrl);
        i.putExtra("msgId", msgId);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.VideoPlayerTheme);

        Bundle b = new Bundle();
        b.putString("videoUrl", getIntent().getStringExtra("videoUrl"));
        b.putString("thumbUrl", getIntent().getStringExtra("thumbUrl"));
        b.putString("msgId", getIntent().getStringExtra("msgId"));

        VideoPlayerFragment playerFragment = new VideoPlayerFragment();
        playerFragment.setArguments(b);

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the earlier fragment, and the one built above goes unused.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.base_container, playerFragment).commit();
        }
    }
}
