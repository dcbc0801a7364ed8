/*
 * Shows one chat image full screen and lets the user add it to their personal emoji collection.
 * init looks up the chat record by the "id" extra and takes its image link from the
 * comma-separated content. It picks a local file path for that link, shows it as an animated GIF
 * or a static image, and marks the add button as done if the link is already collected. The add
 * button or the dialog's save item check the file size before asking the server to add it.
 * onResult stores the new emoji locally when the server answers.
 */
package com.zz.microanswer.core.message;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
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
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.ui.DialogCompat;
import com.zz.microanswer.utils.FileUtils;
import com.zz.microanswer.utils.NotifyUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class PreviewActivity extends BaseActivity
{
    @BindView(R.id.preview_img)
    GifImageView previewImg;
    @BindView(R.id.bn_add_face)
    TextView bnAddFace;

    /**
     * Held softly; once set on previewImg the view keeps its own strong reference to the drawable.
     */
    private SoftReference<GifDrawable> gifReference;
    private boolean isCollect = false;
    /**
     * Local file that collectedEmoji checks and saveFace records; it stays empty if no image was
     * loaded in init.
     */
    private String emojiPath = "";
    private UserChatDetailBean bean;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ButterKnife.bind(this);
        init();

    }

    private void init()
    {
        clearFlags();
         String url = getIntent().getStringExtra("url");
        // A missing "id" extra becomes 0, which is queried as the string "0".
        long id = getIntent().getLongExtra("id", 0l);
        bean = ChatDetailDaoHelper.getInstance().queryById(id + "");
        // The content must have at least three comma-separated parts: for "a,b,c,d", bigImg is "c"
        // and mapName is "d".
        String[] contents = bean.getContent().split(",");

        bean.bigImg = contents[2];

        if (contents.length > 3)
        {
            bean.mapName = bean.getContent().split(",")[3];
        }
        // The image is loaded only when the "url" extra is non-empty, but its value is not used
        // otherwise. emojiPath is set only when the image is loaded below.
        if (!TextUtils.isEmpty(url))
        {
            if (bean.bigImg.contains(".gif"))
            {
                                try
                                {
                                    // Links containing this fixed marker are already local paths
                                    // and are used as they are.
                                    if (!bean.bigImg.contains("com.calrofen.PaoMian"))
                                    {
                                        // A platform emoji with the same link supplies its own
                                        // first image; otherwise the cached file is named by the
                                        // link's hash code, e.g. emoji dir + "-1234567.gif", since
                                        // String.hashCode can be negative.
                                        EmojiBean emojiBean = EmojiDBHelper.getInstance().queryPlatEmojiByLink(bean.bigImg);
                                        if (emojiBean != null)
                                        {
                                            emojiPath = emojiBean.getFirstImage();
                                        } else
                                        {
                                             emojiPath = UserChatHelper.getInstance().getEmojiPath() + bean.bigImg.hashCode() + ".gif";

                                        }
                                    }
                                    else
                                    {
                                        emojiPath = bean.bigImg;
                                    }
                                    // emojiPath is assigned before the drawable is built, so it
                                    // keeps that path even if loading throws below.
                                    gifReference = new SoftReference<>(new GifDrawable(emojiPath));
                                    previewImg.setImageDrawable(gifReference.get());
                                } catch (IOException e)
                                {
                                    e.printStackTrace();
                                    // If decoding fails, Glide loads the cached file with the
                                    // guessed extension instead of forcing ".gif".
                                    GlideUtils.loadLocalImage(this, UserChatHelper.getInstance().getEmojiPath() + bean.bigImg.hashCode() + EmojiDataHelper.guessFileType(bean.bigImg), previewImg);
                                }
            } else
            {
                emojiPath = UserChatHelper.getInstance().getEmojiPath() + bean.bigImg.hashCode() + EmojiDataHelper.guessFileType(bean.bigImg);
                GlideUtils.loadLocalImage(this, emojiPath, previewImg);
            }
        }

        // Collected state depends only on the user emoji table, not on whether the image loaded.
        isCollect = EmojiDBHelper.getInstance().queryUserEmojiByLink(bean.bigImg) != null;

        if (isCollect)
        {
            bnAddFace.setBackgroundResource(R.drawable.shape_emoji_download_complete_circle);
            bnAddFace.setText(getString(R.string.text_add_complete));
        }
    }

    @OnClick({R.id.ic_ta_setting, R.id.bn_add_face, R.id.preview_back})
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.preview_back:
                finish();
                break;
            case R.id.bn_add_face:
                // Once collected, the button does nothing until the activity is recreated.
                if (!isCollect)
                    collectedEmoji(emojiPath, bean.bigImg);
                break;
            case R.id.ic_ta_setting:
                showDialog();
                break;
        }
    }

    private void showDialog()
    {
        // Looked up once when the dialog opens; both the label change and the save click use this
        // snapshot.
        final EmojiBean userBean = EmojiDBHelper.getInstance().queryUserEmojiByLink(bean.bigImg);


        DialogCompat.Buidler(this).layout(R.layout.dialog_chat_long_click)
                .onViewListener(new DialogCompat.OnChangeViewListener() {
                    @Override
                    public void onView(View layout) {
                        if (userBean != null) {
                            ((TextView) layout.findViewById(R.id.save_face)).setTextColor(Color.parseColor("#666666"));
                            ((TextView) layout.findViewById(R.id.save_face)).setText("已加入到表情");

                        }
                    }
                }).click(R.id.save_face, new DialogCompat.ClickEventListener() {
            @Override
            public void onClick(View v, AlertDialog dialog) {
                dialog.dismiss();
                // An already collected emoji just closes the dialog.
                if (userBean == null) {
                    collectedEmoji(emojiPath, bean.bigImg);
                }
            }
        }).click(R.id.save_cancel, new DialogCompat.ClickEventListener() {
            @Override
            public void onClick(View v, AlertDialog dialog) {
                dialog.dismiss();
            }
        }).show();


    }


    /**
     * The size limit is 1024 * 1024 = 1,048,576 bytes, inclusive: a file of exactly that size is
     * sent to the server, while 1,048,577 bytes shows the notice dialog. A missing file, such as
     * an empty emojiPath, shows the failure toast.
     */
    private void collectedEmoji(String localEmoji, String link)
    {
        File file = new File(localEmoji);
        if (!file.exists())
            CustomToast.makeText(this, "添加失败，请重新尝试", Toast.LENGTH_SHORT).show();
        else if (file.length() <= 1024 * 1024)
            UserManager.addEmoji(this, 2, link);
        else if (file.length() > 1024 * 1024)
            notifyCollectionFailed();
    }

    private void notifyCollectionFailed() {
        DialogCompat.Buidler(this).layout(R.layout.dialog_notify_collected_emoji).click(R.id.my_like_dialog_sure_but, new DialogCompat.ClickEventListener() {
            @Override
            public void onClick(View v, AlertDialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Saves the collected emoji under the server-assigned id as a type 3 entry in the default user
     * emoji group, keyed by the chat link. The bean is posted on the EventBus after the insert,
     * with eventStatus set. Then the chat friend's cached copy, named by the link's hash and
     * guessed extension, is copied to the emoji path.
     */
    private void saveFace(String id)
    {
        if (bean != null)
        {
            EmojiBean emojiBean = new EmojiBean();
            emojiBean.setType(3);
            emojiBean.setFirstImage(emojiPath);
            emojiBean.setPathUrl("");
            emojiBean.setTitle("");
            emojiBean.setFaceId(id);
            emojiBean.setLink(bean.bigImg);
            emojiBean.setParentId(EmojiDataHelper.ID_DEAFULT_USER_EMOJI);
            EmojiDBHelper.getInstance().insert(emojiBean);
            emojiBean.eventStatus = EmojiDataHelper.STATUS_EVENT_INSERT_FACE;
            EventBus.getDefault().post(emojiBean);

            FileUtils.copyFileUsingFileChannels(new File(UserChatHelper.getInstance().getmChatFirendImagePath() +
                    bean.bigImg.hashCode() + EmojiDataHelper.guessFileType(bean.bigImg)), new File(emojiBean.getFirstImage()));

        }
    }

    /**
     * Only TAG_EMOJI_ADD is handled. A success with null data changes nothing. A failure shows the
     * server message and dismisses the progress dialog.
     */
    @Override
    public void onResult(ResultBean resultData)
    {
        if (resultData.getResultCode() == 0)
        {
            switch (resultData.getTag())
            {
                case NetworkConfig.TAG_EMOJI_ADD:
                    CollectEmojiBean data = (CollectEmojiBean) resultData.getData();
                    if (data != null)
                    {
                        // saveFace runs before the button is restyled, so the local record exists
                        // when the UI shows the done state that init shows for collected links.
                        saveFace(data.id);
                        isCollect = true;
                        Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
                        NotifyUtils.getInstance().dismissDialog();
                        bnAddFace.setBackgroundResource(R.drawable.shape_emoji_download_complete_circle);
                        bnAddFace.setText(getString(R.string.text_add_complete));
                    }
                    break;
            }
        } else
        {
            if (resultData.getTag() == NetworkConfig.TAG_EMOJI_ADD)
            {
                Toast.makeText(this,resultData.getMessage(),Toast.LENGTH_SHORT).show();
                NotifyUtils.getInstance().dismissDialog();
            }
        }
    }
}
