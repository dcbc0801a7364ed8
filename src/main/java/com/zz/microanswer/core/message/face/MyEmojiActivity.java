/*
 * Lists the user's emoji packages from the local database in a vertical list through
 * MyFaceAdapter. Packages whose download value is -1 are left out, and so are the two default
 * parents. The adapter adds its own trailing row, which opens MyCollectionFaceActivity.
 */
package com.zz.microanswer.core.message.face;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.message.bean.EmojiDataBean;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

/*
* 我的表情包
* */
public class MyEmojiActivity extends BaseActivity {
    @BindView(R.id.my_face_recycler_view)
    RecyclerView myFaceRecyclerView;
    MyFaceAdapter myFaceAdapter;

    private EmojiDataBean bean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_emoji);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        myFaceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        myFaceAdapter = new MyFaceAdapter();
        myFaceRecyclerView.setAdapter(myFaceAdapter);
        // Filters the queryEmoji(1) result in place. After remove(i), i is stepped back so the
        // element shifted into slot i is also checked. For example, removing index 2 of five items
        // means the old index 3 is checked next at index 2.
        ArrayList<EmojiBean> emojis = EmojiDBHelper.getInstance().queryEmoji(1);
        for (int i = 0; i < emojis.size(); i++) {
            if (emojis.get(i).getDownload() == -1 || emojis.get(i).getParentId().equals(EmojiDataHelper.ID_DEAFULT_EMOJI) || emojis.get(i).getParentId().equals(EmojiDataHelper.ID_DEAFULT_USER_EMOJI)) {
                emojis.remove(i);
                i--;
            }
        }
        myFaceAdapter.setData(emojis);
    }

    @OnClick({R.id.chat_face_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chat_face_back:
                finish();
                break;
        }
    }

    /**
     * Calls the base handler first. A TAG_DOWNLOAD_EMOJI_DATA reply's data is kept in bean.
     */
    @Override
    public void onResult(ResultBean result) {
        super.onResult(result);
        switch (result.getTag()) {
            case NetworkConfig.TAG_DOWNLOAD_EMOJI_DATA:
                bean = (EmojiDataBean) result.getData();
                if (bean != null) {

                }
                break;
        }
    }
}
