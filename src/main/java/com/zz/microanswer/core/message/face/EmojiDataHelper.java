/*
 * Imports the server's emoji list into the local emoji table and starts the downloads it needs,
 * and offers static helpers used by other face classes for building beans, naming cached files and
 * requesting images or package zips. start asks UserManager for the list with this object as
 * callback; onResult splits it into platform packages, handled by insertPlatEmoji, and user-added
 * faces, handled by insertUserEmoji. Every download is a GET through NetworkManager that writes to
 * a file in the emoji folder named from the URL's hashCode, so a later call can test for the
 * cached file before downloading. The constants are the type, event-status and download-state
 * codes the other face classes compare against.
 */
package com.zz.microanswer.core.message.face;

import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.message.bean.DownloadFaceHelper;
import com.zz.microanswer.core.message.bean.EmojiDataBean;
import com.zz.microanswer.core.message.bean.FaceStoreBean;
import com.zz.microanswer.core.message.bean.PlatEmojiBean;
import com.zz.microanswer.core.message.bean.UserEmojiBean;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.db.chat.bean.EmojiBean;
import com.zz.microanswer.db.chat.helper.EmojiDBHelper;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.DownloadCallback;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

import net.lingala.zip4j.exception.ZipException;

public class EmojiDataHelper implements NetResultCallback {

    /**
     * Row types: a package parent, a plain emoji, and a child face that belongs to a parent.
     */
    public static final int TYPE_PARENT_EMOJI = 0x01;
    public static final int TYPE_EMOJI = 0x02;
    public static final int TYPE_CHILD = 0x03;
    public static final int ITEM_NORMAL = 0x500;
    public static final int ITEM_SELECTED = 0x501;
    /**
     * Values stored in EmojiBean.eventStatus before the bean is posted on EventBus, so subscribers
     * can tell which action an event reports.
     */
    public static final int STATUS_EVENT_DOWNLOAD_FINISH = 0x101;
    public static final int STATUS_EVENT_FACE_STORE_PACKAGE_DOWNLOAD_FINISH = 0x110;
    public static final int STATUS_EVENT_CLICK_ITEM = 0x102;
    public static final int STATUS_EVENT_SELECT_ITEM = 0x103;
    public static final int STATUS_EVENT_INSERT_FACE = 0x104;
    public static final int STATUS_EVENT_REMOVE_FACE = 0x105;
    public static final int STATUS_EVENT_ADD_PAGER = 0x106;
    public static final int STATUS_EVENT_UPDATE_PAGE = 0x108;
    public static final int STATUS_EVENT_REMOVE_PARENT = 0x107;
    public static final int STATUS_EVENT_DOWNLOAD_FROM_HELPER = 0x109;
    public static final int COUNT_DEFAULT_EMOJI = 6;
    /**
     * Parent ids of the two built-in groups; FaceParentItemHolder shows bundled icons for these
     * instead of loading an image.
     */
    public static String ID_DEAFULT_EMOJI = "-100";
    public static String ID_DEAFULT_USER_EMOJI = "-101";
    /**
     * Download states kept on each bean: 1 downloaded, -1 not downloaded, 0 in progress;
     * FaceParentItemHolder maps each to its overlay and spinner.
     */
    public static final int IS_DOWNLOAD = 1;
    public static final int NOT_DOWNLOAD = -1;
    public static final int IS_DOWELOADING = 0;

    public void start() {
        // This object is passed as the callback, so the response arrives at onResult.
        UserManager.loadEmojiData(this);
    }

    @Override
    public void onResult(final ResultBean result) {
        // Only successful results are handled. TAG_DOWNLOAD_EMOJI_DATA carries the list and TAG_DOWNLOAD_EMOJI_PACKAGE a package zip.
        // Failures are dropped, since onFailure is empty.
        if (result.getResultCode() == 0) {
            switch (result.getTag()) {
                case NetworkConfig.TAG_DOWNLOAD_EMOJI_DATA:
                    EmojiDataBean data = (EmojiDataBean) result.getData();
                    if (data != null) {
                        if (data.platEmoji != null && data.platEmoji.size() > 0) {
                            insertPlatEmoji(data.platEmoji);
                        }
                        if (data.userEmoji != null && data.userEmoji.size() > 0) {
                            insertUserEmoji(data.userEmoji);
                        }
                    }
                    break;
                case NetworkConfig.TAG_DOWNLOAD_EMOJI_PACKAGE:
                    // The zip is unpacked into the emoji folder on a new thread; unlike
                    // DownloadPlatEmojiHelper, no database row changes and no event is posted
                    // here, and a ZipException is only printed.
                    if (result.getmFile().exists()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    FileUtils.unzip(result.getmFile(), UserChatHelper.getInstance().getEmojiPath(), MaApplication.getGloablContext().getString(R.string.zip_password));
                                } catch (ZipException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                    break;
            }
        }
    }

    @Override
    public void onFailure(int tag) {

    }

    /**
     * Each user face becomes a TYPE_CHILD row under ID_DEAFULT_USER_EMOJI, marked in progress,
     * whose local file is the emoji folder plus the link hash plus the guessed extension.
     */
    private void insertUserEmoji(ArrayList<UserEmojiBean> userEmoji) {
        for (int i = 0; i < userEmoji.size(); i++) {
            UserEmojiBean userEmojiBean = userEmoji.get(i);
            EmojiBean ejBean = new EmojiBean();
            ejBean.setType(TYPE_CHILD);
            ejBean.setParentId(ID_DEAFULT_USER_EMOJI);
            ejBean.setFirstImage(UserChatHelper.getInstance().getEmojiPath() + userEmojiBean.link.hashCode() + guessFileType(userEmojiBean.link));
            ejBean.setFaceId(userEmojiBean.id);
            ejBean.setLink(userEmojiBean.link);
            ejBean.setPathUrl("");
            ejBean.setTitle("");
            ejBean.setTime(System.currentTimeMillis());
            ejBean.setDownload(IS_DOWELOADING);
            // Links without "http" are skipped entirely: neither downloaded nor inserted. The
            // download is queued before the row is inserted.
            if (userEmojiBean.link.contains("http")) {
                downloadUserEmoji(ejBean);
                EmojiDBHelper.getInstance().insert(ejBean);
            }
        }
        // The count is read from the database after the inserts, so it includes user faces stored
        // earlier; for example 17 children give ceil(2.125) = 3 pages. If the user-default parent
        // row is missing, no count is stored.
        int page = EmojiDBHelper.getInstance().queryChildCount(ID_DEAFULT_USER_EMOJI, TYPE_CHILD);
        EmojiBean deafultBean = EmojiDBHelper.getInstance().queryParentEmoji(ID_DEAFULT_USER_EMOJI);
        if (deafultBean != null) {
            // 8 faces per page
            int count = (int) Math.ceil(page / 8.0F);
            deafultBean.setCount(count);
            EmojiDBHelper.getInstance().update(deafultBean);
        }
    }


    /**
     * Only packages the server marks IS_DOWNLOAD are kept: they get state IS_DOWELOADING, are
     * inserted and are handed to DownloadFaceHelper.orderDownload in list order. Every other
     * package is built, marked NOT_DOWNLOAD and then dropped without being saved.
     */
    public void insertPlatEmoji(ArrayList<PlatEmojiBean> platEmoji) {
        ArrayList<EmojiBean> emojiBeans = new ArrayList<>();
        int i2 = 0;
        for (int i = 0; i < platEmoji.size(); i++) {
            PlatEmojiBean platEmojiBean = platEmoji.get(i);
            EmojiBean ejBean = new EmojiBean();
            ejBean.setType(TYPE_PARENT_EMOJI);
            ejBean.setParentId(platEmojiBean.id);
            ejBean.setFirstImage(platEmojiBean.firstImage);
            ejBean.setFaceId(platEmojiBean.id);
            ejBean.setLink(platEmojiBean.link);
            // This default slot, 100 + i + 2 (102 for the first entry), remains only on beans that
            // are dropped.
            ejBean.setPosition(100 + (i + 2));
            ejBean.setPathUrl(platEmojiBean.pathUrl);
            ejBean.setTitle(platEmojiBean.title);
            ejBean.setTime(platEmojiBean.lastTime);
            ejBean.setDownload(platEmojiBean.isDownload);
            if (ejBean.getDownload() == IS_DOWNLOAD) {
                ejBean.setDownload(IS_DOWELOADING);
                // Kept packages are numbered consecutively from 2 among themselves, skipping
                // dropped ones: if entries 0 and 2 are kept, they get positions 2 and 3.
                ejBean.setPosition(i2 + 2);
                i2++;
                emojiBeans.add(ejBean);
                EmojiDBHelper.getInstance().insert(ejBean);
            } else {
                ejBean.setDownload(NOT_DOWNLOAD);
            }
        }

        DownloadFaceHelper downloadFaceHelper = new DownloadFaceHelper(emojiBeans);
        downloadFaceHelper.orderDownload();
    }

    /**
     * Results return to this object's onResult, which has no case for TAG_DOWNLOAD_EMOJI_CHILD, so nothing
     * follows once the file is written.
     */
    private void downloadUserEmoji(EmojiBean emojiBean) {
        GetRequest getRequest = NetworkManager.getInstance().get()
                .tag(NetworkConfig.TAG_DOWNLOAD_EMOJI_CHILD)
                .url(emojiBean.getLink())
                .file(emojiBean.getFirstImage())
                .callback(this)
                .addResultClass(ResultBean.class);

        NetworkManager.getInstance().runTask(getRequest);

    }

    /**
     * Rewrites the caller's bean in place into an in-progress child of ID_DEAFULT_USER_EMOJI with
     * its local file path, then queues its download with the caller's callback; it does not write
     * to the database. The bean's link must be set, because its hashCode names the file.
     */
    public static void downloadUserEmoji(EmojiBean emojiBean, NetResultCallback callback) {
        emojiBean.setType(TYPE_CHILD);
        emojiBean.setParentId(ID_DEAFULT_USER_EMOJI);
        emojiBean.setFirstImage(UserChatHelper.getInstance().getEmojiPath() + emojiBean.getLink().hashCode() + guessFileType(emojiBean.getLink()));
        emojiBean.setLink(emojiBean.getLink());
        emojiBean.setPathUrl("");
        emojiBean.setTitle("");
        emojiBean.setTime(System.currentTimeMillis());
        emojiBean.setDownload(IS_DOWELOADING);
        GetRequest getRequest = NetworkManager.getInstance().get()
                .tag(NetworkConfig.TAG_DOWNLOAD_EMOJI_CHILD)
                .url(emojiBean.getLink())
                .file(emojiBean.getFirstImage())
                .callback(callback)
                .addResultClass(ResultBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * Returns true without a request when the zip named by pathUrl's hash already exists;
     * otherwise queues the download and returns false, so false means the outcome will arrive
     * through callback.
     */
    public static boolean downloadEmojiPackage(String pathUrl, NetResultCallback callback) {
        File file = new File(UserChatHelper.getInstance().getEmojiPath() + pathUrl.hashCode() + ".zip");
        boolean isExist = false;
        if (file.exists()) {
            isExist = true;
        } else {
            GetRequest getRequest = NetworkManager.getInstance().get()
                    .tag(NetworkConfig.TAG_DOWNLOAD_EMOJI_PACKAGE)
                    .url(pathUrl)
                    .file(UserChatHelper.getInstance().getEmojiPath() + pathUrl.hashCode() + ".zip")
                    .callback(callback)
                    .addResultClass(ResultBean.class);
            NetworkManager.getInstance().runTask(getRequest);
        }
        return isExist;
    }


    /**
     * Same as the overload above, but the request also carries fileDownloadCallback.
     */
    public static boolean downloadEmojiPackage(String pathUrl, NetResultCallback callback, DownloadCallback fileDownloadCallback) {
        File file = new File(UserChatHelper.getInstance().getEmojiPath() + pathUrl.hashCode() + ".zip");
        boolean isExist = false;
        if (file.exists()) {
            isExist = true;
        } else {
            GetRequest getRequest = NetworkManager.getInstance().get()
                    .tag(NetworkConfig.TAG_DOWNLOAD_EMOJI_PACKAGE)
                    .url(pathUrl)
                    .file(UserChatHelper.getInstance().getEmojiPath() + pathUrl.hashCode() + ".zip")
                    .callback(callback)
                    .downloadCallback(fileDownloadCallback)
                    .addResultClass(ResultBean.class);
            NetworkManager.getInstance().runTask(getRequest);
        }
        return isExist;
    }

    /**
     * Checks substrings in the order .jpg, .png, .gif and returns the first found, so a link
     * holding both ".png" and ".jpg" gets ".jpg"; a link with none gets an empty extension.
     */
    public static String guessFileType(String link) {
        if (link.contains(".jpg")) {
            return ".jpg";
        } else if (link.contains(".png")) {
            return ".png";
        } else if (link.contains(".gif")) {
            return ".gif";
        } else {
            return "";
        }
    }

    /**
     * Builds a parent bean from a face-store package with position 200 and the current time; the
     * download state is not set here.
     */
    public static EmojiBean generateEmojiBean(FaceStoreBean.EmojiPackagesBean emojiPackagesBean) {
        EmojiBean emojiBean;
        emojiBean = new EmojiBean();
        emojiBean.setType(TYPE_PARENT_EMOJI);
        emojiBean.setParentId(emojiPackagesBean.id);
        emojiBean.setFirstImage(emojiPackagesBean.coverImage);
        emojiBean.setFaceId(emojiPackagesBean.id);
        emojiBean.setLink(emojiPackagesBean.link);
        emojiBean.setPosition(200);
        emojiBean.setPathUrl(emojiPackagesBean.pathUrl);
        emojiBean.setTitle(emojiPackagesBean.title);
        emojiBean.setTime(System.currentTimeMillis());
        return emojiBean;
    }
}
