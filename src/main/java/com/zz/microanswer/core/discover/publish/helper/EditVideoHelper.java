/*
 * Processes publish-video jobs one at a time. A job can mix a background track into the source
 * video, then shrinks the video with an ffmpeg-style command run by EpEditor, and each stage's
 * outcome goes to a single listener. add starts a job at once when nothing is current and
 * otherwise queues it. start chooses between dubbing and compressing directly, and most finishing,
 * failing or cancelled paths call next, which takes the queue head or marks the helper idle.
 * Outputs go to md5-derived file names, so a later run on the same path reuses a non-empty
 * finished file instead of encoding again.
 */
package com.zz.microanswer.core.discover.publish.helper;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.danikula.videocache.ProxyCacheUtils;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.discover.bean.EditVideoBean;
import com.zz.microanswer.core.discover.camerafilter.compress.AppUtil;
import com.zz.microanswer.core.discover.camerafilter.compress.VideoUtil;
import com.zz.microanswer.utils.ZLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditVideoHelper {

    private static final String TAG = EditVideoHelper.class.getName();

    private static volatile EditVideoHelper mInstance;

    private EditVideoHelper() {
    }

    /**
     * Double-checked locking with the volatile field. The outer test skips the lock once the
     * instance exists, and the inner test stops two threads that both saw null from each creating
     * one.
     */
    public static EditVideoHelper getInstance() {
        if (mInstance == null) {
            synchronized (EditVideoHelper.class) {
                if (mInstance == null) {
                    mInstance = new EditVideoHelper();
                }
            }
        }

        return mInstance;
    }

    /**
     * Pending jobs in arrival order, taken from the head by next. A null mCurrentEditItem means
     * idle, which is what add tests.
     */
    private List<EditVideoBean> unEditVideoList = new ArrayList<>();
    private EditVideoBean mCurrentEditItem;

    private OnEditVideoInfoListener onEditVideoInfoListener;

    public void add(String originVideoPath, String bgmUrl, String bgmId, float originVol, float bgmVol, long sendTime) {
        add(new EditVideoBean(originVideoPath, bgmUrl, bgmId, originVol, bgmVol, sendTime));
    }

    /**
     * When nothing is current, the new job becomes current and start runs within this call.
     */
    public void add(EditVideoBean editVideoBean) {
        if (mCurrentEditItem != null) {
            // 不可编辑，保存待编辑列表
            unEditVideoList.add(editVideoBean);
        } else {
            ZLog.i(TAG + " add");
            // 可编辑且为空状态
            mCurrentEditItem = editVideoBean;
            start();
        }
    }


    /**
     * The queue is searched first. A match is flagged and removed, and the immediate return keeps
     * the for-each from touching the changed list. Otherwise only the current job can match, and
     * it is only flagged, so the running step notices it later.
     */
    public void cancel(long sendTime) {
        for (EditVideoBean editVideoBean : unEditVideoList) {
            if (editVideoBean.sendTime == sendTime) {
                editVideoBean.isCancel = true;
                unEditVideoList.remove(editVideoBean);
                return;
            }
        }

        if (mCurrentEditItem != null) {
            if (mCurrentEditItem.sendTime == sendTime) {
                mCurrentEditItem.isCancel = true;
            }
        }
    }


    /**
     * Queued jobs are dropped without being flagged. The current job is flagged and stays current
     * until a cancel check reaches it.
     */
    public void cancelAll() {
        unEditVideoList.clear();
        if (mCurrentEditItem != null) {
            mCurrentEditItem.isCancel = true;
        }
    }


    /**
     * A music job goes ahead only if the proxy cache already holds the track. Its URL is then
     * replaced by the cached file's local path, the form dubMusic accepts. An uncached track is
     * reported as a music failure, and the job is skipped without being compressed.
     */
    private void start() {
        ZLog.i(TAG + " start");
        if (!TextUtils.isEmpty(mCurrentEditItem.bgmUrl)) {
            if (MaApplication.getProxy(MaApplication.getInstance().getApplicationContext())
                    .isCached(mCurrentEditItem.bgmUrl)) {
                mCurrentEditItem.bgmUrl = Uri.parse(MaApplication.getProxy(MaApplication.getInstance().getApplicationContext())
                        .getProxyUrl(mCurrentEditItem.bgmUrl, true)).getPath();
                dubMusic();
            } else {
                if (onEditVideoInfoListener != null) {
                    onEditVideoInfoListener.onEditVideoInfo(mCurrentEditItem, INFO_ADD_MUSIC_FAILURE);
                }
                next();
            }
        } else {
            // 表示不需要配音，直接转码
            compress(mCurrentEditItem.originVideoPath);
        }
    }

    /**
     * Recursion skips flagged jobs one after another. An empty queue sets the current item to
     * null, so the next add starts work directly.
     */
    private void next() {
        ZLog.i(TAG + " next item");
        if (unEditVideoList.size() > 0) {
            mCurrentEditItem = unEditVideoList.get(0);
            unEditVideoList.remove(0);
            if (mCurrentEditItem.isCancel) {
                next();
            } else {
                start();
            }
        } else {
            mCurrentEditItem = null;
        }
    }

    private void dubMusic() {
        ZLog.i(TAG + " dubMusic");
        if (!TextUtils.isEmpty(mCurrentEditItem.bgmUrl) && !mCurrentEditItem.bgmUrl.startsWith("http")) { // 已经下载好的音频文件
            String dubVideoPath = getDubVideoPath(mCurrentEditItem.originVideoPath, mCurrentEditItem.bgmId, true);
            File dubVideoFile = new File(dubVideoPath);
            // A finished dub from an earlier run is reused; the length test rejects a zero-byte
            // file.
            if (dubVideoFile.exists() && dubVideoFile.length() > 0) {  // 已经存在
                mCurrentEditItem.dubVideoPath = dubVideoPath;
                if (onEditVideoInfoListener != null) {
                    onEditVideoInfoListener.onEditVideoInfo(mCurrentEditItem, INFO_ADD_MUSIC_SUCCESS);
                }
                ZLog.i("添加了背景音乐的视频已经存在");
                // 直接执行下一步
                compress(mCurrentEditItem.dubVideoPath);
            } else {
                EpEditor epEditor = new EpEditor(MaApplication.getGloablContext());
                final long l = System.currentTimeMillis();
                // Mixing writes under the 'dub'-prefixed name and renames to the final name only
                // on success, so the reuse check above only sees output EpEditor reported as
                // finished.
                final String dubingPath = getDubVideoPath(mCurrentEditItem.originVideoPath, mCurrentEditItem.bgmId, false);
                epEditor.music(mCurrentEditItem.originVideoPath, mCurrentEditItem.bgmUrl, dubingPath, mCurrentEditItem.originVol,
                        mCurrentEditItem.bgmVol, new OnEditorListener() {

                            @Override
                            public void onSuccess() {
                                ZLog.i("添加背景音乐所用时间：" + (System.currentTimeMillis() - l) / 1000);
                                // If no job is current any more, the temporary output is deleted
                                // and nothing further runs from this callback.
                                if (mCurrentEditItem == null) {
                                    // 被清空
                                    new File(dubingPath).delete();
                                } else {
                                    // 添加完成，重命名
                                    File completedFile = new File(dubingPath);
                                    completedFile.renameTo(new File(dubVideoPath));
                                    mCurrentEditItem.dubVideoPath = dubVideoPath;
                                    if (onEditVideoInfoListener != null) {
                                        onEditVideoInfoListener.onEditVideoInfo(mCurrentEditItem, INFO_ADD_MUSIC_SUCCESS);
                                    }
                                    // 开始压缩
                                    compress(mCurrentEditItem.dubVideoPath);
                                }
                            }

                            @Override
                            public void onFailure() {
                                ZLog.e("添加背景音乐失败");
                                if (onEditVideoInfoListener != null) {
                                    onEditVideoInfoListener.onEditVideoInfo(mCurrentEditItem, INFO_ADD_MUSIC_FAILURE);
                                }
                                File dubingVideoFile = new File(dubingPath);

                                if (dubingVideoFile.exists()) {
                                    dubingVideoFile.delete();
                                }
                                // A failed mix abandons the job instead of compressing it without
                                // music.
                                next();
                            }

                            @Override
                            public void onProgress(float progress) {

                            }
                        });
            }
        }
    }

    /**
     * Empty input throws NullPointerException. The checks then run in order: a cancelled job is
     * skipped; a path containing "videocompress" is taken as already compressed; a non-empty file
     * at the finished md5 name is reused; a source of at most 4 MB is used as it is; only larger
     * files are encoded.
     */
    private void compress(String videoUrl) {
        ZLog.i(TAG + " compress");
        if (TextUtils.isEmpty(videoUrl)) {
            throw new NullPointerException("videoUrl is null");
        }

        if (mCurrentEditItem != null && mCurrentEditItem.isCancel) {
            next();
        } else {
            if (videoUrl.contains("videocompress")) {
                mCurrentEditItem.compressVideoPath = videoUrl;
                mCurrentEditItem.isComplete = true;
                if (!mCurrentEditItem.isCancel) {
                    onEditVideoInfoListener.onEditVideoInfo(mCurrentEditItem, INFO_COMPRESS_VIDEO_SUCCESS);
                }
                next();
            } else {
                final String compressVideoPath = getCompressVideoPath(videoUrl, true);
                File video = new File(compressVideoPath);
                // 压缩后的文件已经存在
                if (video.exists() && video.length() > 0) {
                    mCurrentEditItem.compressVideoPath = compressVideoPath;
                    mCurrentEditItem.isComplete = true;
                    if (!mCurrentEditItem.isCancel) {
                        onEditVideoInfoListener.onEditVideoInfo(mCurrentEditItem, INFO_COMPRESS_VIDEO_SUCCESS);
                    }
                    next();
                } else {
                    File videoFile = new File(videoUrl);
                    // 文件大小小于4M,不再压缩了
                    if (videoFile.length() <= 1024 * 1024 * 4) {
                        mCurrentEditItem.compressVideoPath = videoUrl;
                        mCurrentEditItem.isComplete = true;
                        if (!mCurrentEditItem.isCancel) {
                            onEditVideoInfoListener.onEditVideoInfo(mCurrentEditItem, INFO_COMPRESS_VIDEO_SUCCESS);
                        }
                        next();
                    } else {
                        String wh = "";
                        int[] originVideoWH = VideoUtil.getDisplayVideoWH(videoUrl);

                        // Only sources whose longer side is at least 1280 get an explicit size,
                        // with the longer side set to 960 and the aspect ratio kept. For example,
                        // 1920x1080 gives 1080*960/1920 = 540, so "960:540", and a portrait
                        // 1080x1920 gives "540:960". Smaller or unreadable sizes leave wh empty.
                        if (originVideoWH != null && Math.max(originVideoWH[0], originVideoWH[1]) >= 1280) {
                            if (originVideoWH[0] >= originVideoWH[1]) {
                                // 长边960，短边做相应处理
                                int h = originVideoWH[1] * 960 / originVideoWH[0];
                                // 防止奇数不能被整除导致的转码失败
                                if (h % 2 != 0) h++;
                                // Integer division truncates before the odd check: 1280x722 gives
                                // 541 (from 541.5), bumped to 542, so "960:542".
                                wh = String.format("%s:%s", 960, h);
                            } else {
                                // 长边960，短边做相应处理
                                int w = originVideoWH[0] * 960 / originVideoWH[1];
                                // 防止奇数不能被整除导致的转码失败
                                if (w % 2 != 0) w++;
                                wh = String.format("%s:%s", w, 960);
                            }
                        }

                        final String compressingPath = getCompressVideoPath(videoUrl, false);
                        String cmd;

                        // Without wh, the width is fixed at 540 and -2 makes the height follow the
                        // aspect ratio as an even number. Both commands use x264 ultrafast at crf
                        // 24 with 96k stereo 44.1 kHz AAC, and -y overwrites a leftover temporary
                        // file.
                        if (TextUtils.isEmpty(wh)) {
                            cmd = String.format("-i %s -y -c:v libx264 -c:a aac -vf scale=540:-2 -preset ultrafast -acodec aac -ar 44100 -ac 2 -crf 24 -b:a 96k -max_muxing_queue_size 9999 %s", videoUrl, compressingPath);
                        } else {
                            cmd = String.format("-i %s -y -c:v libx264 -c:a aac -vf scale=%s -preset ultrafast -acodec aac -ar 44100 -ac 2 -crf 24 -b:a 96k -max_muxing_queue_size 9999 %s", videoUrl, wh, compressingPath);
                        }

                        ZLog.i(cmd);
                        EpEditor epEditor = new EpEditor(MaApplication.getGloablContext());
                        final long startCompressTime = System.currentTimeMillis();

                        // Success renames the 'compress'-prefixed temporary file to the finished
                        // md5 name that the reuse check looks for. If the job was cleared or
                        // cancelled, the temporary file is deleted instead.
                        epEditor.execCmd(cmd, 0, new OnEditorListener() {
                            @Override
                            public void onSuccess() {
                                ZLog.i("压缩视频所用时间：" + (System.currentTimeMillis() - startCompressTime) / 1000);
                                if (mCurrentEditItem == null) {
                                    new File(compressingPath).delete();
                                    next();
                                } else if (mCurrentEditItem.isCancel) {
                                    new File(compressingPath).delete();
                                    next();
                                } else {
                                    // 压缩完成，重命名
                                    File completedFile = new File(compressingPath);
                                    completedFile.renameTo(new File(compressVideoPath));
                                    mCurrentEditItem.compressVideoPath = compressVideoPath;
                                    mCurrentEditItem.isComplete = true;
                                    onEditVideoInfoListener.onEditVideoInfo(mCurrentEditItem, INFO_COMPRESS_VIDEO_SUCCESS);
                                    next();
                                }
                            }

                            @Override
                            public void onFailure() {
                                ZLog.e("压缩失败");
                                // The failure is reported for the current job, the partial output
                                // is removed and the queue moves on.
                                onEditVideoInfoListener.onEditVideoInfo(mCurrentEditItem, INFO_COMPRESS_VIDEO_FAILURE);
                                File file = new File(compressingPath);
                                if (file.exists()) file.delete();
                                next();
                            }

                            @Override
                            public void onProgress(float progress) {
                            }
                        });
                    }
                }
            }
        }
    }

    @NonNull
    private String getCompressVideoPath(String videoUrl, boolean isComplete) {
        // The name depends only on the md5 of the path string, not on the file's contents. The
        // finished file is <md5>.mp4 and the in-progress copy is compress<md5>.mp4, so the two
        // never share a name.
        String md = ProxyCacheUtils.computeMD5(videoUrl); // md5后的名字
        String newFilename = md + ".mp4";
        return AppUtil.getCompressVideoDir() + "/" + (isComplete ? newFilename : "compress" + newFilename);
    }

    private String getDubVideoPath(String videoUrl, String bgmId, boolean isComplete) {
        String md = ProxyCacheUtils.computeMD5(videoUrl); // md5后的名字
        // bgmId follows the md5, so the same video with another track gets its own file. The 'dub'
        // prefix marks the in-progress copy.
        String newFilename = md + bgmId + ".mp4";
        return AppUtil.getDubVideoDir() + "/" + (isComplete ? newFilename : "dub" + newFilename);
    }

    /**
     * Stage codes passed to the listener along with the affected job, one for success and one for
     * failure of each of mixing and compressing.
     */
    protected static final int INFO_ADD_MUSIC_SUCCESS = 17;
    protected static final int INFO_ADD_MUSIC_FAILURE = 34;
    protected static final int INFO_COMPRESS_VIDEO_SUCCESS = 51;
    protected static final int INFO_COMPRESS_VIDEO_FAILURE = 68;

    private static final String TAG_COMPRESS_ING = "compress";
    private static final String TAG_DUB_ING = "dub";

    /**
     * Only one listener is kept, replacing any earlier one. The compress steps call it directly,
     * so set it before the first add.
     */
    public void setOnEditVideoInfoListener(OnEditVideoInfoListener onEditVideoInfoListener) {
        this.onEditVideoInfoListener = onEditVideoInfoListener;
    }

    public interface OnEditVideoInfoListener {
        void onEditVideoInfo(EditVideoBean editVideoBean, int info);
    }
}
