/*
 * Hosts PublishFragment in base_container and forwards the launch intent's extras to it as
 * arguments. It returns early when savedInstanceState is non-null, because the fragment manager
 * restores the existing fragment and adding another would create a second copy. Missing extras
 * take defaults: type 1, topic_id 0, lat and lng 0, and null for uris and the string extras.
 */
package com.zz.microanswer.core.discover.publish;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;

public class PublishActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        PublishFragment publishFragment = new PublishFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", getIntent().getIntExtra("type", 1));
        bundle.putParcelableArrayList("uris", getIntent().getParcelableArrayListExtra("uris"));
        bundle.putInt("topic_id", getIntent().getIntExtra("topic_id", 0));
        bundle.putString("topic_title", getIntent().getStringExtra("topic_title"));
        bundle.putString("address",getIntent().getStringExtra("address"));
        bundle.putDouble("lat",getIntent().getDoubleExtra("lat",0));
        bundle.putDouble("lng",getIntent().getDoubleExtra("lng",0));
        bundle.putString("content",getIntent().getStringExtra("content"));
        bundle.putString("city",getIntent().getStringExtra("city"));
        publishFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.base_container, publishFragment)
                .commit();
    }

}
