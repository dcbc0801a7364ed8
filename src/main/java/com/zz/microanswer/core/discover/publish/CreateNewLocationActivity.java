/*
 * Screen where the user types a place name, then confirms or cancels. The field is prefilled from
 * the "content" extra, with the cursor at its end. Cancel only finishes the screen; confirm posts
 * the trimmed name on the default EventBus and then finishes.
 */
package com.zz.microanswer.core.discover.publish;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.eventbus.Event;
import com.zz.microanswer.utils.eventbus.EventSource;

import org.greenrobot.eventbus.EventBus;

/**
 * The user names a place that the search did not find. The name starts as the "content" extra
 * (the searched keyword). On confirm, event CREATE_NEW_LOCATION carries the name to the publish screen and also
 * closes ChooseLocationActivity.
 */
public class CreateNewLocationActivity extends BaseActivity {

    private EditText locationName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_location);
        locationName = (EditText) findViewById(R.id.et_new_location);
        // A missing or empty extra leaves the field blank.
        String content = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            locationName.setText(content);
            // Puts the cursor after the prefilled text so typing continues the keyword.
            locationName.setSelection(content.length());
        }
        findViewById(R.id.tv_new_location_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_new_location_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                create();
            }
        });
    }

    private void create() {
        // The name is trimmed, so a name of only spaces counts as empty. It is refused with a
        // toast asking for a name, and the screen stays open.
        String name = locationName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            CustomToast.makeText(this, "请输入位置名称", Toast.LENGTH_SHORT).show();
            return;
        }
        // The event is built from "location", CREATE_NEW_LOCATION and the name, and is posted
        // before finish.
        EventBus.getDefault().post(new Event("location", EventSource.CREATE_NEW_LOCATION, name));
        finish();
    }
}
