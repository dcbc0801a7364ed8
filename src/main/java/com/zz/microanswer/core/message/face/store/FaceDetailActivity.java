/*
 * Shows one emoji image full screen with zoom and lets the user add it to their own emoji
 * collection. onCreate loads the GIF from the "path" extra and checks the local emoji table for
 * that link. The click handler starts EmojiDataHelper.downloadUserEmoji, and network answers
 * arrive in onResult: a TAG_DOWNLOAD_EMOJI_CHILD success calls UserManager.addEmoji, and a
 * TAG_EMOJI_ADD success stores the shared emojiBean with its new face id and posts it on EventBus.
 * The isDownload flag runs through all of these steps and decides both how the button looks and
 * whether a click does anything.
 */
package com.zz.microanswer.core.message.face.store;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.message.bean.CollectEmojiBean;
import com.zz.microanswer.core.message.face.EmojiDataHelper;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import org.greenrobot.eventbus.EventBus;

import uk.co.senab.photoview.PhotoView;

public class FaceDetailActivity extends BaseActivity {

    @BindView(R.id.iv_simple)
    PhotoView ivSimple;
    @BindView(R.id.bn_add_face)
    TextView bnAddFace;
    /**
     * One bean serves the whole add flow: the click sets its link, the TAG_EMOJI_ADD result sets
     * its face id, and that same instance is then inserted and posted.
     */
    private EmojiBean emojiBean = new EmojiBean();
    /**
     * True once the link is in the local table or an add has been started; it blocks further
     * clicks, and only the failure paths set it back to false.
     */
    private boolean isDownload = false;

    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_detail);
        ButterKnife.bind(this);
        clearFlags();
        path = getIntent().getStringExtra("path");
        if (NetUtils.checkNetWork(this)) {
            // Zoom levels for the PhotoView are set only on the branch that actually loads the
            // image.
            ivSimple.setScaleLevels(0.8f, 1f, 1.5f);
            GlideUtils.loadGifImage(this,path,ivSimple);
        } else {
            ivSimple.setImageResource(R.mipmap.ic_discover_error);
            CustomToast.makeText(this, "网络异常，请检查网络配置", Toast.LENGTH_SHORT).show();
        }
        // A non-null row for this link means the emoji was added before, so the button opens in
        // its added state.
        isDownload = EmojiDBHelper.getInstance().queryUserEmojiByLink(path) != null;
        if (isDownload) {
            downloadComplete();
        }
    }

    /**
     * Draws the add button from isDownload: added style and text when true, the add-to-collection
     * style when false. It is called after the flag changes in onCreate, in the click handler, on
     * nonzero result codes and in onFailure.
     */
    private void downloadComplete () {
        if (isDownload) {
            bnAddFace.setBackgroundResource(R.drawable.shape_face_download_complete_circle);
            bnAddFace.setText(getString(R.string.text_add_complete));
        } else {
            bnAddFace.setBackgroundResource(R.drawable.shape_video);
            bnAddFace.setText(getString(R.string.text_add_to_face));
        }
    }

    @Override
    public void onResult(ResultBean result) {
        // A nonzero code fails either request the same way: failure toast, flag cleared, and the
        // button back to its add state.
        if (result.getResultCode() != 0) {
            CustomToast.makeText(this, "添加失败", Toast.LENGTH_SHORT).show();
            isDownload = false;
            downloadComplete();
            return;
        }
        switch (result.getTag()) {
            case NetworkConfig.TAG_DOWNLOAD_EMOJI_CHILD:
                // When TAG_DOWNLOAD_EMOJI_CHILD succeeds, the emoji is marked as held and UserManager.addEmoji is
                // called with the same path.
                isDownload = true;
                UserManager.addEmoji(this, 2, path);
                break;
            case NetworkConfig.TAG_EMOJI_ADD:
                CollectEmojiBean collectEmojiBean = (CollectEmojiBean) result.getData();
                // A null payload ends the case here without storing, toasting or posting, and
                // isDownload stays true.
                if (collectEmojiBean == null) {
                    break;
                }
                // The server id is copied into the bean before the insert so the stored row
                // carries it.
                emojiBean.setFaceId(collectEmojiBean.id);
                EmojiDBHelper.getInstance().insert(emojiBean);
                CustomToast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
                // The same instance is posted twice, first tagged STATUS_EVENT_INSERT_FACE and
                // then STATUS_EVENT_UPDATE_PAGE. Subscribers read eventStatus from the shared
                // object, which changes between the two posts.
                emojiBean.eventStatus = EmojiDataHelper.STATUS_EVENT_INSERT_FACE;
                EventBus.getDefault().post(emojiBean);
                emojiBean.eventStatus = EmojiDataHelper.STATUS_EVENT_UPDATE_PAGE;
                EventBus.getDefault().post(emojiBean);
                break;

        }
    }

    @Override
    public void onFailure(int tag) {
        // Both steps of the add flow share one failure path, matching the nonzero-code branch of
        // onResult.
        switch (tag) {
            case NetworkConfig.TAG_DOWNLOAD_EMOJI_CHILD:
            case NetworkConfig.TAG_EMOJI_ADD:
                isDownload = false;
                downloadComplete();
                CustomToast.makeText(this, "添加失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @OnClick({R.id.bn_add_face, R.id.face_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.face_back:
                finish();
                break;
            case R.id.bn_add_face:
                // Ignores taps while an add is running or after it has finished.
                if (isDownload) {
                    return;
                }
                if (!NetUtils.checkNetWork(FaceDetailActivity.this)) {
                    CustomToast.makeText(this, "网络异常，请检查网络配置", Toast.LENGTH_SHORT).show();
                    return;
                }
                emojiBean.setLink(path);
                EmojiDataHelper.downloadUserEmoji(emojiBean, this);
                // The flag and the button change right after the request starts, before any
                // answer, so a second tap is ignored while the first is pending.
                isDownload = true;
                downloadComplete();
                break;
        }
    }
}
