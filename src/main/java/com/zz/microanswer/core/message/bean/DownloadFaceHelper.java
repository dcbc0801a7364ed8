/*
 * Downloads emoji packages one at a time, either a single bean through start() or a list through
 * orderDownload(), unzipping each into the emoji folder and marking it downloaded in the database.
 * State is shared across the callbacks: index points at the current list entry, bean is the
 * package in progress, and tryRedownload counts retries for it. A download or unzip failure calls
 * start() again up to three times before the bean is marked -1 and the helper moves on. Each
 * finished step calls nextDownload(), which skips entries already at download 1 and clears the
 * global downloading flag when the list runs out.
 */
package com.zz.microanswer.core.message.bean;

import android.os.AsyncTask;

import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.face.EmojiDataHelper;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.helper.ChatDBHelper;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.utils.FileUtils;
import com.zz.microanswer.utils.NetUtils;

import java.io.File;
import java.util.ArrayList;

import net.lingala.zip4j.exception.ZipException;

import org.greenrobot.eventbus.EventBus;

public class DownloadFaceHelper implements NetResultCallback {

    /**
     * Retries already made for the current bean; nextDownload resets it to 0.
     */
    private int tryRedownload = 0;

    /**
     * Position in list; it starts at 0 and only grows, so a helper walks its list once.
     */
    private int index = 0;

    private EmojiBean bean;
    private ArrayList<EmojiBean> list;

    public DownloadFaceHelper(EmojiBean emojiBean) {
        this.bean = emojiBean;
    }

    public DownloadFaceHelper(ArrayList<EmojiBean> list) {
        this.list = list;
    }

    /**
     * Returns what downloadEmojiPackage reports; when the parent emoji is not in the database or
     * there is no network, it returns false and moves to the next entry.
     */
    public boolean start() {
        boolean addSuccess = false;

        if (EmojiDBHelper.getInstance().queryParentEmoji(bean.getParentId()) == null) { // 主表情不在数据库中时跳过
            nextDownload();
        } else {
            // The archive is named by the link's hashCode, e.g. a hash of -12345 gives emojiPath +
            // "-12345.zip"; onFailure rebuilds the same name.
            File file = new File(UserChatHelper.getInstance().getEmojiPath() + bean
                    .getLink().hashCode() + ".zip"); // 重新下载前删除之前的压缩包
            if (file.exists()) {
                file.delete();
            }

            if (!NetUtils.checkNetWork(MaApplication.getGloablContext())) {
                nextDownload();
            } else {
                addSuccess = EmojiDataHelper.downloadEmojiPackage(bean.getLink(), this);
            }
        }
        return addSuccess;
    }

    /**
     * Sets the global downloading flag first, then starts at the current index; an entry already
     * at download 1 goes straight to nextDownload.
     */
    public void orderDownload() {
        UserInfoManager.getInstance().setDownloading(true);
        if (list != null && list.size() > 0) {
            if (list.get(index).getDownload() != 1) {
                bean = list.get(index);
                start();
            } else {
                if (list.size() > index) {
                    nextDownload();
                }
            }
        }
    }

    @Override
    public void onResult(ResultBean result) {
        // The addEmoji reply also arrives here; its tag is not the package tag, so a failed reply
        // returns and a successful one matches no case.
        if (result.getResultCode() != 0) {
            if (result.getTag() != NetworkConfig.TAG_DOWNLOAD_EMOJI_PACKAGE) {
                return;
            }
            // 下载失败
            if (result.getmFile() != null && result.getmFile().exists()) {
                result.getmFile().delete();
            }
            downloadFail();
        } else {
            switch (result.getTag()) {
                case NetworkConfig.TAG_DOWNLOAD_EMOJI_PACKAGE:
                    if (result.getmFile().exists()) {
                        // Unzipping runs as a background task; the database update and the move to
                        // the next entry happen in its onPostExecute, not here.
                        new UnzipTask().execute(result.getmFile());

                        if (bean != null && bean.getDownload() != 0) { // 中间可能用户删除了
                            // Registers the package with the server by its parent id while the
                            // unzip is still running.
                            UserManager.addEmoji(this, 1, bean.getParentId());
                        }

                        if (list != null && list.size() > 0) {
                            // For the last list entry the flag is cleared here, before its unzip
                            // finishes.
                            if (index == list.size() - 1) {
                                UserInfoManager.getInstance().setDownloading(false);
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onFailure(int tag) {
        if (tag != NetworkConfig.TAG_DOWNLOAD_EMOJI_PACKAGE) {
            return;
        }
        // Removes the partial archive under the same hash-based name that start() uses, so the
        // retry begins from an empty file.
        File file = new File(UserChatHelper.getInstance().getEmojiPath() + bean
                .getLink().hashCode() + ".zip");
        if (file.exists()) {
            file.delete();
        }
        downloadFail();
    }

    /**
     * Example: failures with tryRedownload at 0, 1 and 2 retry and raise it to 3; the fourth
     * failure finds 3, saves the bean with download -1 and moves on.
     */
    private void downloadFail() {
        if (tryRedownload >= 3) {
            bean.setDownload(-1);
            EmojiDBHelper.getInstance().update(bean);
            nextDownload();
        } else {
            tryRedownload++;
            start();
        }
    }

    /**
     * Clears bean and the retry count, then advances; entries already at download 1 are skipped by
     * recursion. With three entries where entry 1 is done, leaving entry 0 moves to 1, recurses to
     * 2 and starts it. For a single-bean helper list is null and nothing happens.
     */
    private void nextDownload() { // 开始下载下一组表情
        if (list != null && list.size() > 0) {
            index++;
            bean = null;
            tryRedownload = 0;
            if (index < list.size() && list.get(index).getDownload() != 1) {
                bean = list.get(index);
                start();
            } else {
                if (list.size() > index) {
                    nextDownload();
                } else {
                    UserInfoManager.getInstance().setDownloading(false);
                }
            }
        }
    }

    /**
     * Unzips off the main thread with the password from string resources; a ZipException sets
     * unzipFailed instead of propagating.
     */
    private class UnzipTask extends AsyncTask<File, Void, Void> {
        private boolean unzipFailed;

        @Override
        protected Void doInBackground(File... params) {
            try {
                FileUtils.unzip(params[0], UserChatHelper.getInstance().getEmojiPath(), MaApplication.getGloablContext()
                        .getString(R.string.zip_password));
            } catch (ZipException e) {
                e.printStackTrace();
                unzipFailed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // A failed unzip counts as a failed download and goes through the same retry limit.
            if (unzipFailed && bean != null) {
                downloadFail();
                return;
            }

            // The finish event is posted before download is set to 1 and saved; when the chat
            // database is closed both are skipped, and the helper still moves on.
            if (bean != null && ChatDBHelper.getInstance().isDatabaseOpen()) {
                bean.eventStatus = EmojiDataHelper.STATUS_EVENT_DOWNLOAD_FINISH;
                EventBus.getDefault().post(bean);
                bean.setDownload(1);
                EmojiDBHelper.getInstance().update(bean);
            }
            nextDownload();
        }
    }
}
