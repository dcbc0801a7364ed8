/*
 * Downloads the media behind one received chat message and records the local copy. start checks
 * the network and that a remote source exists, then picks a download by content type. Every
 * request names its file after the source URL's hashCode and uses this object as its callback.
 * onResult rewrites the message content and status for the finished tag, saves the row and posts
 * this object on EventBus. onFailure deletes the partial file, marks the message -1 and also
 * posts. start sets userChatDetailBean, which both callbacks read, so one instance serves one
 * message.
 */
package com.zz.microanswer.core.message.emmessage.bean;

import android.text.TextUtils;

import com.zz.microanswer.Dy.common.ChatConfigs;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.message.face.EmojiDataHelper;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.utils.NetUtils;

import io.tornerio.picker.utils.HandlerUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class EmDownloadBean implements NetResultCallback {
    /**
     * Local request tags for images and audio; onResult and onFailure switch on these alongside
     * the NetworkConfig tags.
     */
    private static final int DOWNLOAD_AUDIO = 258;
    private static final int DOWNLOAD_IMAGE = 257;
    public UserChatDetailBean userChatDetailBean;

    public void start(UserChatDetailBean userChatDetailBean) {
        // With no network nothing is stored or requested, so no event is posted for this call.
        if (NetUtils.checkNetWork(MaApplication.getGloablContext())) {
            this.userChatDetailBean = userChatDetailBean;
            // videos need a thumbnail path, everything else a remote bigImg url
            boolean canDownload = userChatDetailBean.getContentType().intValue() == ChatConfigs.TYPE_MSG_VIDEO ? !TextUtils.isEmpty(userChatDetailBean.thumbPath) : (!TextUtils.isEmpty(userChatDetailBean.bigImg) && userChatDetailBean.bigImg.contains("http"));
            // A bigImg that is already a local path contains no "http" and is skipped, so an
            // already downloaded message is not fetched again.
            if (canDownload) {
                switch (userChatDetailBean.getContentType().intValue()) {
                    case ChatConfigs.TYPE_MSG_PICTURE:
                    // Map messages download their snapshot image through the same path as
                    // pictures.
                    case ChatConfigs.TYPE_MSG_MAP:
                        downloadImage(userChatDetailBean.bigImg);
                        return;
                    case ChatConfigs.TYPE_MSG_AUDIO:
                        downloadAudio(userChatDetailBean.bigImg);
                        return;
                    case ChatConfigs.TYPE_MSG_FACE:
                        downloadGif(userChatDetailBean.bigImg);
                        return;
                    case ChatConfigs.TYPE_MSG_VIDEO:
                        downloadVideoThumb(userChatDetailBean.thumbPath);
                        return;
                    // Other content types start no download.
                    default:
                        return;
                }
            }
        }
    }

    private void downloadImage(String url) {
        // Images are stored per peer as image dir + targetUserId + "/" + hash + ".jpg". The
        // directory is created first so the write has a parent. A negative hashCode gives a name
        // such as "-1234.jpg".
        File mchatFirendImageDir = new File(UserChatHelper.getInstance().getmChatFirendImagePath() + this.userChatDetailBean.getTargetUserId() + "/");
        if (!mchatFirendImageDir.exists()) {
            mchatFirendImageDir.mkdirs();
        }
        NetworkManager.getInstance().runTask(NetworkManager.get().url(url).file(UserChatHelper.getInstance().getmChatFirendImagePath() + this.userChatDetailBean.getTargetUserId() + "/" + url.hashCode() + ".jpg").tag(DOWNLOAD_IMAGE).callback(this).addResultClass(ResultBean.class));
    }

    private void downloadAudio(String url) {
        // Audio follows the image layout under the audio directory, with an .mp3 suffix.
        File mchatFirendAudioDir = new File(UserChatHelper.getInstance().getmChatFirendAudioPath() + this.userChatDetailBean.getTargetUserId() + "/");
        if (!mchatFirendAudioDir.exists()) {
            mchatFirendAudioDir.mkdirs();
        }
        NetworkManager.getInstance().runTask(NetworkManager.get().url(url).file(UserChatHelper.getInstance().getmChatFirendAudioPath() + this.userChatDetailBean.getTargetUserId() + "/" + url.hashCode() + ".mp3").tag(DOWNLOAD_AUDIO).callback(this).addResultClass(ResultBean.class));
    }

    private void downloadGif(String path) {
        // Emoji files go in one shared directory rather than per peer, so the same URL maps to the
        // same file in every chat. The suffix comes from guessFileType.
        NetworkManager.getInstance().runTask(NetworkManager.get().url(path).file(UserChatHelper.getInstance().getEmojiPath() + path.hashCode() + EmojiDataHelper.guessFileType(path)).addResultClass(ResultBean.class).callback(this).tag(NetworkConfig.TAG_DOWNLOAD_FACE));
    }

    private void downloadVideoThumb(String url) {
        // Video thumbnails share the per-peer image directory with pictures.
        File mchatFirendAudioDir = new File(UserChatHelper.getInstance().getmChatFirendImagePath() + this.userChatDetailBean.getTargetUserId() + "/");
        if (!mchatFirendAudioDir.exists()) {
            mchatFirendAudioDir.mkdirs();
        }
        NetworkManager.getInstance().runTask(NetworkManager.get().url(url).file(UserChatHelper.getInstance().getmChatFirendImagePath() + this.userChatDetailBean.getTargetUserId() + "/" + url.hashCode() + ".jpg").tag(NetworkConfig.TAG_DOWNLOAD_VIDEO_THUMB).callback(this).addResultClass(ResultBean.class));
    }

    public void onResult(ResultBean result) {
        // Only result code 0 acts; any other code leaves the row and status unchanged and posts
        // nothing.
        if (result.getResultCode() == 0) {
            switch (result.getTag()) {
                case DOWNLOAD_IMAGE /*257*/:
                    // A missing file also ends here without a status change.
                    if (result.getmFile() != null && result.getmFile().exists()) {
                        String bigImg;
                        this.userChatDetailBean.bigImg = result.getmFile().getAbsolutePath();
                        if (this.userChatDetailBean.getContentType().intValue() == ChatConfigs.TYPE_MSG_PICTURE) {
                            // Picture content becomes "width,height,path,path". For example,
                            // 640x480 saved as /d/7/99.jpg gives
                            // "640,480,/d/7/99.jpg,/d/7/99.jpg".
                            bigImg = this.userChatDetailBean.imgWidth + "," + this.userChatDetailBean.imgHeight + "," + this.userChatDetailBean.bigImg + "," + this.userChatDetailBean.bigImg;
                        } else {
                            // Map content becomes "lng,lat,mapName,path", with the local path
                            // last.
                            bigImg = this.userChatDetailBean.lng + "," + this.userChatDetailBean.lat + "," + this.userChatDetailBean.mapName + "," + this.userChatDetailBean.bigImg;
                        }
                        this.userChatDetailBean.setContent(bigImg);
                        this.userChatDetailBean.setMsgStatus(ChatConfigs.MSG_STATUS_SUCCESS);
                        ChatDetailDaoHelper.getInstance().update(this.userChatDetailBean);
                        EventBus.getDefault().post(this);
                        return;
                    }
                    return;
                case DOWNLOAD_AUDIO /*258*/:
                    if (result.getmFile() != null && result.getmFile().exists()) {
                        // Both bigImg and content switch to the local path, so start's "http"
                        // check skips this message later.
                        this.userChatDetailBean.bigImg = result.getmFile().getAbsolutePath();
                        this.userChatDetailBean.setContent(result.getmFile().getAbsolutePath());
                        // Audio is marked unread rather than successful once saved.
                        this.userChatDetailBean.setMsgStatus(ChatConfigs.MSG_STATUS_UNREAD);
                        ChatDetailDaoHelper.getInstance().update(this.userChatDetailBean);
                        EventBus.getDefault().post(this);
                        return;
                    }
                    return;
                case NetworkConfig.TAG_DOWNLOAD_FACE:
                    // emoji gif
                    if (result.getmFile() != null && result.getmFile().exists()) {
                        // bigImg is not replaced for emoji, so it still holds the URL and rebuilds
                        // the same path that downloadGif wrote to.
                        File localFile = new File(UserChatHelper.getInstance().getEmojiPath() + this.userChatDetailBean.bigImg.hashCode() + EmojiDataHelper.guessFileType(this.userChatDetailBean.bigImg));
                        if (localFile.exists()) {
                            // An empty file triggers a new download after 1000 ms on the main
                            // thread and leaves the status as it was. Each retry comes back
                            // through onResult, so this repeats until a non-empty file arrives or
                            // the request fails.
                            if (localFile.length() == 0) {
                                HandlerUtils.postOnMainWithDelay(new Runnable() {
                                    public void run() {
                                        EmDownloadBean.this.downloadGif(EmDownloadBean.this.userChatDetailBean.bigImg);
                                    }
                                }, 1000);
                                return;
                            }
                            // A non-empty emoji file marks the message successful; the content is
                            // left unchanged.
                            this.userChatDetailBean.setMsgStatus(ChatConfigs.MSG_STATUS_SUCCESS);
                            ChatDetailDaoHelper.getInstance().update(this.userChatDetailBean);
                            EventBus.getDefault().post(this);
                            return;
                        }
                        return;
                    }
                    return;
                case NetworkConfig.TAG_DOWNLOAD_VIDEO_THUMB:
                    // video thumbnail
                    if (result.getmFile() != null && result.getmFile().exists()) {
                        File file = result.getmFile();
                        // Video content becomes "videoPath,thumbPath,videoTime", and
                        // EmDownloadVideoBean later reads these fields back by position.
                        this.userChatDetailBean.setContent(this.userChatDetailBean.videoPath + "," + file.getAbsolutePath() + "," + this.userChatDetailBean.videoTime);
                        this.userChatDetailBean.thumbPath = file.getAbsolutePath();
                        this.userChatDetailBean.setMsgStatus(ChatConfigs.MSG_STATUS_SUCCESS);
                        ChatDetailDaoHelper.getInstance().update(this.userChatDetailBean);
                        EventBus.getDefault().post(this);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    public void onFailure(int tag) {
        File file;
        // bigImg (thumbPath for a video) still holds the remote URL after a failure, so its hash
        // gives the name the download was written to. The partial file is removed before the
        // message is marked -1.
        if (tag == DOWNLOAD_IMAGE) {
            file = new File(UserChatHelper.getInstance().getmChatFirendImagePath() + this.userChatDetailBean.getTargetUserId() + "/" + this.userChatDetailBean.bigImg.hashCode() + ".jpg");
        } else if (tag == NetworkConfig.TAG_DOWNLOAD_FACE) {
            file = new File(UserChatHelper.getInstance().getEmojiPath() + this.userChatDetailBean.bigImg.hashCode() + EmojiDataHelper.guessFileType(this.userChatDetailBean.bigImg));
        } else if (tag == NetworkConfig.TAG_DOWNLOAD_VIDEO_THUMB) {
            file = new File(UserChatHelper.getInstance().getmChatFirendImagePath() + this.userChatDetailBean.getTargetUserId() + "/" + this.userChatDetailBean.thumbPath.hashCode() + ".jpg");
        } else {
            file = new File(UserChatHelper.getInstance().getmChatFirendAudioPath() + this.userChatDetailBean.getTargetUserId() + "/" + this.userChatDetailBean.bigImg.hashCode() + ".mp3");
        }
        if (file.exists()) {
            file.delete();
        }
        // Status -1 is written whatever the tag, after the file is removed.
        this.userChatDetailBean.setMsgStatus(-1);
        ChatDetailDaoHelper.getInstance().update(this.userChatDetailBean);
        EventBus.getDefault().post(this);
    }
}
