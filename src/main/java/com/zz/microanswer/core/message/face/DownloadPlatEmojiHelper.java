/*
 * Downloads one platform emoji package zip, unpacks it into the emoji folder and records the
 * outcome on the package's parent row in the database. start keeps the given bean and requests the
 * zip only when no cached copy exists, with this object as the callback. onResult unzips on a
 * worker thread and then calls saveInDB, while a failed unzip ends in onFailure. Both endings
 * re-read the parent row by parent id, set its page count and download state, post it on EventBus
 * with status STATUS_EVENT_DOWNLOAD_FROM_HELPER and save it, so listeners learn the result from
 * that event.
 */
package com.zz.microanswer.core.message.face;

import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.message.ChatFaceManager;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.utils.DataCleanUtils;
import com.zz.microanswer.utils.FileUtils;

import java.io.File;

import net.lingala.zip4j.exception.ZipException;

import org.greenrobot.eventbus.EventBus;

public class DownloadPlatEmojiHelper implements NetResultCallback {

    /**
     * Bean passed to start; later steps use only its parent id and re-read the row from the
     * database.
     */
    private EmojiBean parent;

    public void start(EmojiBean bean) {
        parent = bean;
        // The zip name is the emoji folder plus the link's String.hashCode, so the same link
        // always maps to the same file; when that file already exists nothing is requested and no
        // event is posted.
        File file = new File(UserChatHelper.getInstance().getEmojiPath() + bean.getLink().hashCode() + ".zip");
        if (!file.exists()) {
            GetRequest getRequest = NetworkManager.getInstance().get()
                    .tag(NetworkConfig.TAG_DOWNLOAD_EMOJI_PACKAGE)
                    .url(bean.getLink())
                    .file(UserChatHelper.getInstance().getEmojiPath() + bean.getLink().hashCode() + ".zip")
                    .callback(this)
                    .addResultClass(ResultBean.class);
            NetworkManager.getInstance().runTask(getRequest);
        }
    }

    @Override
    public void onResult(final ResultBean result) {
        // A nonzero result code skips unzipping and goes straight to saveInDB.
        if (result.getResultCode() != 0) {
            saveInDB(result.getmFile());
        } else {
            switch (result.getTag()) {
                case NetworkConfig.TAG_DOWNLOAD_EMOJI_PACKAGE:
                    if (result.getmFile().exists()) {
                        // Unzipping runs off the callback thread. A ZipException removes the
                        // cached zip and goes through onFailure, so an event is still posted.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    FileUtils.unzip(result.getmFile(), UserChatHelper.getInstance().getEmojiPath(), MaApplication.getGloablContext().getString(R.string.zip_password));
                                    saveInDB(result.getmFile());
                                } catch (ZipException e) {
                                    e.printStackTrace();
                                    result.getmFile().delete();
                                    onFailure(result.getTag());
                                }
                            }
                        }).start();
                    }
                    break;
            }
        }
    }

    /**
     * Also reached from the ZipException path on the unzip thread, so the EventBus post below can
     * happen on that thread rather than the callback thread.
     */
    @Override
    public void onFailure(int tag) {
        EmojiBean parent = EmojiDBHelper.getInstance().queryParentEmoji(this.parent.getParentId());
        parent.setCount(0);
        parent.setDownload(EmojiDataHelper.NOT_DOWNLOAD);
        // Removes the per-package entry named by the parent id, if present, so a later start
        // begins from a clean folder.
        File doweloadFile = new File(UserChatHelper.getInstance().getEmojiPath() + this.parent.getParentId());
        if (doweloadFile.exists()) {
            doweloadFile.delete();
        }
        EmojiDBHelper.getInstance().update(parent);
        parent.eventStatus = EmojiDataHelper.STATUS_EVENT_DOWNLOAD_FROM_HELPER;
        EventBus.getDefault().post(parent);
    }

    /**
     * Reached from the callback or from the unzip thread. parserEmoji's return decides the
     * outcome: nonzero marks the package downloaded, zero resets it and removes the unpacked
     * folder and the zip so a later start downloads again.
     */
    private void saveInDB(File doweloadFile) {
        EmojiBean parent = EmojiDBHelper.getInstance().queryParentEmoji(this.parent.getParentId());
        int page = ChatFaceManager.getInstance().parserEmoji(parent);
        if (page != 0) {
            // 8 faces per page
            parent.setCount((int) Math.ceil(page / 8.0F));
            parent.setDownload(EmojiDataHelper.IS_DOWNLOAD);
            parent.eventStatus = EmojiDataHelper.STATUS_EVENT_DOWNLOAD_FROM_HELPER;
            EventBus.getDefault().post(parent);
        } else {
            parent.setCount(0);
            parent.setDownload(EmojiDataHelper.NOT_DOWNLOAD);
            parent.eventStatus = EmojiDataHelper.STATUS_EVENT_DOWNLOAD_FROM_HELPER;
            EventBus.getDefault().post(parent);
            File doweloadFolder = new File(UserChatHelper.getInstance().getEmojiPath() + this.parent.getParentId());
            if (doweloadFolder.exists()) {
                DataCleanUtils.deleteFilesIn(doweloadFolder);
                doweloadFolder.delete();
            }
            doweloadFile.delete();
        }
        // In both branches the event is posted before this save to the database.
        EmojiDBHelper.getInstance().update(parent);
    }
}
