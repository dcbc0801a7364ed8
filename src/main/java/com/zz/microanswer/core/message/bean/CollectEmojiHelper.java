/*
 * Collects an emoji from a link in two network steps: the link is first downloaded, then added to
 * the user's emoji list on the server. The helper passes itself as the callback to both calls, so
 * onResult receives both results and tells them apart by tag. The emojiBean field carries the link
 * from the first step to the second, then gets the server id before it is stored in the local
 * emoji table and posted on the event bus.
 */
package com.zz.microanswer.core.message.bean;

import android.content.Context;
import android.widget.Toast;

import com.zz.microanswer.core.message.face.EmojiDataHelper;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;

import org.greenrobot.eventbus.EventBus;

public class CollectEmojiHelper implements NetResultCallback {

    private Context context;
    private EmojiBean emojiBean;

    public CollectEmojiHelper(Context context) {
        this.context = context;
    }

    /**
     * Creates a fresh bean on each call and keeps it in a field, because the callbacks that follow
     * read the link and set the id on it.
     */
    public void collect(String link) {
        emojiBean = new EmojiBean();
        emojiBean.setLink(link);
        EmojiDataHelper.downloadUserEmoji(emojiBean, this);
    }

    @Override
    public void onResult(ResultBean result) {
        switch (result.getTag()) {

            // This helper is passed on as the callback, so the later result is handled here too,
            // with TAG_EMOJI_ADD.
            case NetworkConfig.TAG_DOWNLOAD_EMOJI_CHILD:
                UserManager.addEmoji(this, 2, emojiBean.getLink());
                break;
            case NetworkConfig.TAG_EMOJI_ADD: {
                CollectEmojiBean collectEmojiBean = (CollectEmojiBean) result.getData();
                // A null payload means nothing is stored, toasted or posted.
                if (collectEmojiBean != null) {
                    emojiBean.setFaceId(collectEmojiBean.id);
                    EmojiDBHelper.getInstance().insert(emojiBean);
                    Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
                    // The same bean is posted twice with different eventStatus values, first for
                    // inserting the face and then for refreshing the page.
                    emojiBean.eventStatus = EmojiDataHelper.STATUS_EVENT_INSERT_FACE;
                    EventBus.getDefault().post(emojiBean);
                    emojiBean.eventStatus = EmojiDataHelper.STATUS_EVENT_UPDATE_PAGE;
                    EventBus.getDefault().post(emojiBean);
                }
                break;
            }
        }
    }

    @Override
    public void onFailure(int tag) {
        // Only TAG_DOWNLOAD_EMOJI_CHILD shows a failure toast. Other tags fail silently.
        switch (tag) {

            case NetworkConfig.TAG_DOWNLOAD_EMOJI_CHILD:
                Toast.makeText(context, "添加失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
