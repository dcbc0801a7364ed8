/*
 * Shows the user's collected emoji in a four-column grid, loaded from the local emoji database
 * under the default user-emoji parent, and lets the user add and delete them. The edit toggle puts
 * the adapter into selection mode. Selection changes arrive as EmojiBean events over EventBus in
 * selectItem, which keeps selectItems and the delete button's count in step. Deleting sends the
 * selected face ids to the server, and images returned from the picker are compressed and
 * uploaded. Both replies come back through onResult, which updates the adapter and database and
 * posts EmojiBean events so subscribers refresh.
 */
package com.zz.microanswer.core.message.face;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.message.bean.UploadEmojiBean;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.FileUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.NotifyUtils;

import io.tornerio.picker.utils.PicturePickerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyCollectionFaceActivity extends BaseActivity {
    @BindView(R.id.collect_face_delete)
    TextView mDeleteBut;
    @BindView(R.id.collect_face_recycler_view)
    RecyclerView collectFaceRecyclerView;
    private MyCollectFaceAdapter myCollectFaceAdapter;
    private boolean isSelect = false;
    /**
     * Beans ticked in selection mode. Entries are added and removed only by selectItem, and the
     * list is emptied when selection mode ends and after a successful delete. getIds reads it to
     * build the delete request.
     */
    private ArrayList<EmojiBean> selectItems = new ArrayList<>();
    @BindView(R.id.collect_face_edit)
    TextView collectFaceEdit;
    /**
     * Compressed image for the upload whose reply is being handled. Each upload's callback sets it
     * just before onResult runs, genarateBean reads it, and it is set back to null after copying
     * or on any error reply.
     */
    private File uploadFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection_face);
        ButterKnife.bind(this);

        // Registers before init so selectItem can receive EmojiBean events. The isRegistered check
        // prevents a second registration, which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        init();
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        collectFaceRecyclerView.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        collectFaceRecyclerView.setAdapter(myCollectFaceAdapter = new MyCollectFaceAdapter());
        DividerGridItemDecoration dividerGridItemDecoration = new DividerGridItemDecoration(this);
        collectFaceRecyclerView.addItemDecoration(dividerGridItemDecoration);

        // The second argument 3 matches the type genarateBean gives new uploads, so faces uploaded
        // here belong to the same query result.
        ArrayList<EmojiBean> emojiBeen = EmojiDBHelper.getInstance().queryChild(EmojiDataHelper.ID_DEAFULT_USER_EMOJI, 3);
        myCollectFaceAdapter.setData(emojiBeen);
    }

    @OnClick({R.id.collect_face_back, R.id.collect_face_edit, R.id.collect_face_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.collect_face_back:
                finish();
                break;
            // Leaving selection mode clears selectItems and hides the delete button, so the next
            // session starts with nothing ticked. Entering it only changes the button label. After
            // either branch, adapter clicks are enabled exactly when not selecting.
            case R.id.collect_face_edit:
                if (isSelect) {
                    isSelect = false;
                    myCollectFaceAdapter.select(isSelect);
                    collectFaceEdit.setText("整理");
                    selectItems.clear();
                    showDeleteBut();
                } else {
                    isSelect = true;
                    myCollectFaceAdapter.select(isSelect);
                    collectFaceEdit.setText("完成");
                }
                myCollectFaceAdapter.setCanClick(!isSelect);
                break;
            // With no network only a toast is shown. Otherwise the selected ids go out as one
            // comma-joined string, and nothing is sent when none are selected. The adapter changes
            // only when the reply reaches onResult.
            case R.id.collect_face_delete:
                if (!NetUtils.checkNetWork(this)) {
                    CustomToast.makeText(this, "删除失败\n网络异常，请检查网络配置", Toast.LENGTH_SHORT).show();
                } else {
                    if (selectItems.size() > 0) {
                        UserManager.deleteEmojiData(this, 2, getIds());
                    }
                    break;
                }
        }
    }

    /**
     * Receives every posted EmojiBean and acts only on ITEM_NORMAL (remove) and ITEM_SELECTED
     * (add); other statuses are ignored. The contains checks, which rely on EmojiBean equality,
     * keep each bean in the list at most once. The label always shows the current count.
     */
    @Subscribe
    public void selectItem(EmojiBean event) {
        switch (event.eventStatus) {
            // item deselected
            case EmojiDataHelper.ITEM_NORMAL:
                if (selectItems.contains(event)) {
                    selectItems.remove(event);
                    showDeleteBut();
                    mDeleteBut.setText("删除（" + selectItems.size() + "）");
                }
                break;
            // item selected
            case EmojiDataHelper.ITEM_SELECTED:
                if (!selectItems.contains(event)) {
                    selectItems.add(event);
                    showDeleteBut();
                    mDeleteBut.setText("删除（" + selectItems.size() + "）");
                }
                break;
        }
    }

    private void showDeleteBut() {
        if (selectItems.size() > 0) {
            mDeleteBut.setVisibility(View.VISIBLE);
        } else {
            mDeleteBut.setVisibility(View.GONE);
        }
    }

    /**
     * Handles replies to both network calls. A nonzero result code dismisses the progress dialog,
     * shows the server message and drops uploadFile, whichever call failed.
     */
    @Override
    public void onResult(ResultBean result) {
        super.onResult(result);
        if (result.getResultCode() != 0) {
            NotifyUtils.getInstance().dismissDialog();
            CustomToast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
            uploadFile = null;
        } else {
            switch (result.getTag()) {
                // emoji uploaded
                case NetworkConfig.TAG_UPLOAD_EMOJI:
                    // The dialog is dismissed before the null check, so a successful reply with no
                    // data closes it and adds nothing.
                    UploadEmojiBean uploadEmojiBean = (UploadEmojiBean) result.getData();
                    NotifyUtils.getInstance().dismissDialog();
                    if (uploadEmojiBean != null) {
                        genarateBean(uploadEmojiBean);
                    }
                    break;
                // selected emojis deleted
                case NetworkConfig.TAG_EMOJI_DELETE:
                    // After a successful delete the adapter's delete() is called, and the
                    // selection and count label go back to zero. The default user-emoji parent
                    // bean is then re-read from the database and posted with
                    // STATUS_EVENT_UPDATE_PAGE.
                    Toast.makeText(this, R.string.album_delete_successful, Toast.LENGTH_SHORT).show();
                    myCollectFaceAdapter.delete();
                    selectItems.clear();
                    showDeleteBut();
                    mDeleteBut.setText("删除（" + selectItems.size() + "）");

                    EmojiBean deafultBean = EmojiDBHelper.getInstance().query(EmojiDataHelper.ID_DEAFULT_USER_EMOJI);
                    deafultBean.eventStatus = EmojiDataHelper.STATUS_EVENT_UPDATE_PAGE;
                    EventBus.getDefault().post(deafultBean);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 17 with RESULT_OK is handled; other results are ignored.
        if (requestCode == 17 && resultCode == RESULT_OK) {
            List<Uri> uris = PicturePickerUtils.obtainResult(data);
            if (uris != null && uris.size() > 0) {
                for (Uri uri : uris) {
                    // Each picked image is compressed and uploaded on its own, and each reply
                    // sets uploadFile back to its own image first. The first image over 1 MiB
                    // (1048576 bytes) stops the loop: uploads already started go on, and later
                    // images are skipped.
                    uploadFile = FileUtils.compression(this, uri);
                    if (uploadFile.length() > 1048576L) {
                        Toast.makeText(this, "图片不能超过1M", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The local final copy is needed because the anonymous callback can only
                    // capture an effectively final variable, while the uploadFile field is
                    // overwritten by the next iteration.
                    final File file = uploadFile;
                    UserManager.uploadEmoji(new NetResultCallback() {
                        @Override
                        public void onResult(ResultBean result) {
                            uploadFile = file;
                            MyCollectionFaceActivity.this.onResult(result);
                        }

                        @Override
                        public void onFailure(int tag) {
                            MyCollectionFaceActivity.this.onFailure(tag);
                        }
                    }, uploadFile, "110");
                    // One progress dialog request is made per started upload; onResult dismisses
                    // it when an upload reply arrives.
                    NotifyUtils.getInstance().showProgressDialog(this);
                }
            }
        }
    }

    /**
     * Appends each selected face id followed by a comma, then strips the last character. For ids
     * 12 and 15 the loop builds "12,15," and the method returns "12,15". With no selection the
     * builder stays empty and an empty string is returned.
     */
    private String getIds() {
        StringBuilder changeId = new StringBuilder();
        for (int i = 0; i < selectItems.size(); i++) {
            changeId.append(selectItems.get(i).getFaceId());
            changeId.append(",");
        }
        if (changeId.length() > 0)
            changeId.deleteCharAt(changeId.length() - 1);
        return changeId.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the destroyed activity receives no more
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the local record for an uploaded face: type 3 under the default user-emoji parent,
     * keyed by the server id and url. The first image path is the emoji directory plus the url's
     * hashCode and the server extension; for example, a hash of 12345 with ext gif gives the
     * directory followed by 12345.gif. The bean goes into the adapter and the database, then the
     * same object is posted twice, first as an inserted face and then as a page update.
     */
    private EmojiBean genarateBean(UploadEmojiBean uploadEmojiBean) {
        EmojiBean emojiBean = new EmojiBean();
        emojiBean.setType(3);
        emojiBean.setFirstImage(UserChatHelper.getInstance().getEmojiPath() + uploadEmojiBean.url.hashCode() + "." + uploadEmojiBean.ext);
        emojiBean.setPathUrl("");
        emojiBean.setTitle("");
        emojiBean.setFaceId(uploadEmojiBean.id);
        emojiBean.setLink(uploadEmojiBean.url);
        emojiBean.setParentId(EmojiDataHelper.ID_DEAFULT_USER_EMOJI);
        myCollectFaceAdapter.insert(emojiBean);
        EmojiDBHelper.getInstance().insert(emojiBean);

        emojiBean.eventStatus = EmojiDataHelper.STATUS_EVENT_INSERT_FACE;
        EventBus.getDefault().post(emojiBean);
        emojiBean.eventStatus = EmojiDataHelper.STATUS_EVENT_UPDATE_PAGE;
        EventBus.getDefault().post(emojiBean);

        // Copies the compressed upload to the path stored as the first image. uploadFile is this
        // reply's own image, which its upload's callback set.
        FileUtils.copyFileUsingFileChannels(uploadFile, new File(emojiBean.getFirstImage()));
        // Cleared so a later reply cannot reuse this file.
        uploadFile = null;
        return emojiBean;
    }
}
