/*
 * Queues user posts (text, image or video) for upload and allows at most three uploads in flight
 * at once, keeping the rest in a pending list. Video posts are first handed to EditVideoHelper for
 * music mixing or compression, and its callback moves each finished video into the send queue. The
 * upload listener updates the local database record, removes the post from the in-flight list,
 * posts EventBus events and then pulls the next pending post. Every list matches posts by their
 * sendTime, and the singleton instance holds the shared state.
 */
package com.zz.microanswer.core.discover.publish.helper;

import android.text.TextUtils;

import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.discover.bean.EditVideoBean;
import com.zz.microanswer.core.discover.bean.PublishBean;
import com.zz.microanswer.core.discover.bean.PublishDynamicBean;
import com.zz.microanswer.core.discover.bean.PublishVideoEvent;
import com.zz.microanswer.core.discover.bean.UpdateVideoUrlEvent;
import com.zz.microanswer.core.home.dynamicgenerale.DynamicManager;
import com.zz.microanswer.db.chat.bean.UserDynamicBean;
import com.zz.microanswer.db.chat.helper.UserDynamicHelper;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.utils.GsonUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.ToastUtils;
import com.zz.microanswer.utils.ZLog;
import com.zz.microanswer.utils.eventbus.Event;
import com.zz.microanswer.utils.eventbus.EventSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：动态发送和发送失败管理类
 */

public class PublishDynamicHelper {
    /**
     * Prefix added to log lines so entries from this helper can be told apart.
     */
    private static final String TAG = PublishDynamicHelper.class.getName();
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile PublishDynamicHelper mInstance;
    /**
     * The cap that sendOrPutIn and reStart check against the in-flight list size; with three posts
     * uploading, a fourth goes to the pending list.
     */
    private static int MAX_CONCURRENT_SEND_COUNT = 3;

    // 未发送成功的动态列表
    private List<PublishDynamicBean> unPublishDynamicList;

    // 需要加配乐或者压缩的视频列表
    private List<PublishDynamicBean> editVideoDynamicList;

    // 正在发布的动态列表
    private List<PublishDynamicBean> publishingDynamicList;

    /**
     * Registers the edit listener with EditVideoHelper; the private constructor runs only through
     * getInstance, so the listener is registered once per instance.
     */
    private PublishDynamicHelper() {
        unPublishDynamicList = new ArrayList<>();
        editVideoDynamicList = new ArrayList<>();
        publishingDynamicList = new ArrayList<>();
        EditVideoHelper.getInstance().setOnEditVideoInfoListener(mOnEditVideoInfoListener);
    }

    /**
     * Double-checked locking: the synchronized block is entered only while no instance exists, and
     * the second null check stops two racing threads from both creating one.
     */
    public static PublishDynamicHelper getInstance() {
        if (mInstance == null) {
            synchronized (PublishDynamicHelper.class) {
                if (mInstance == null) {
                    mInstance = new PublishDynamicHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 新增一条待发送的动态 (可能为正在编辑的，可能为新发的，也能为重发的)
     * @param bean 动态
     */
    public void add(final PublishDynamicBean bean) {
        // 先判断是否已存在，如果存在，不再添加
        for (PublishDynamicBean temp : unPublishDynamicList) {
            // sendTime serves as the post's identity, so adding the same post twice is ignored;
            // only the pending and in-flight lists are searched.
            if (temp.sendTime == bean.sendTime) {
                return;
            }
        }

        for (PublishDynamicBean temp : publishingDynamicList) {
            if (temp.sendTime == bean.sendTime) {
                return;
            }
        }

        // Any type other than 2 is sent at once or queued; type 2 takes the video path logged
        // below.
        if (bean.type != 2) {
            ZLog.i(TAG + " add text or image");
            sendOrPutIn(bean);
        } else {
            ZLog.i(TAG + " add video");
            // A resent video whose path contains "videocompress" skips editing and is queued
            // directly; because of the short-circuit, videoUrl is read only when isResend is true.
            if (bean.isResend && bean.videoUrl.contains("videocompress")) {
                sendOrPutIn(bean);
            } else {
                // The bean waits in editVideoDynamicList until the edit callback reports a status
                // for the same sendTime, which is why sendTime is passed to EditVideoHelper.
                editVideoDynamicList.add(bean);
                EditVideoHelper.getInstance().add(
                        bean.videoUrl, bean.bgmUrl, bean.bgmId, bean.originVol, bean.bgmVol, bean.sendTime);
            }
        }
    }

    /**
     * 重新发送, 默认每次只发一条
     */
    public void reStart() {
        ZLog.i("reStart");
        // Moves at most one post per call, even when several slots are free: with one upload in
        // flight and five pending, one more starts and two are then in flight.
        if (unPublishDynamicList.size() > 0 && publishingDynamicList.size() < MAX_CONCURRENT_SEND_COUNT) {
            PublishDynamicBean bean = unPublishDynamicList.get(0);
            bean.sendToServer(mOnPublishListener);
            publishingDynamicList.add(bean);
            unPublishDynamicList.remove(bean);
        }
    }

    /**
     * 删除等待发送的动态,连通正在压缩和转码的任务
     * @param sendTime 动态标识
     */
    public void delete(long sendTime) {
        // Iterator removal drops every entry with this sendTime without a
        // ConcurrentModificationException; the in-flight list is purged the same way below.
        Iterator<PublishDynamicBean> unPublishIterator = unPublishDynamicList.iterator();
        while (unPublishIterator.hasNext()) {
            if (unPublishIterator.next().sendTime == sendTime) {
                unPublishIterator.remove();
            }
        }

        Iterator<PublishDynamicBean> publishingIterator = publishingDynamicList.iterator();
        while (publishingIterator.hasNext()) {
            if (publishingIterator.next().sendTime == sendTime) {
                publishingIterator.remove();
            }
        }

        EditVideoHelper.getInstance().cancel(sendTime);
    }

    /**
     * 删除所有待发送的动态,连通正在压缩和转码的任务
     */
    public void deleteAll() {
        EditVideoHelper.getInstance().cancelAll();
        unPublishDynamicList.clear();
        publishingDynamicList.clear();
        NetworkManager.getInstance().cancelRequestCall(1540);
    }

    /**
     * 发送或者放入等待列表
     * @param bean 动态
     */
    private void sendOrPutIn(PublishDynamicBean bean) {
        ZLog.i("sendOrPutIn");
        // Starts the upload now if a slot is free, otherwise appends to the pending list, which
        // sendNext later drains in order.
        if (publishingDynamicList.size() < MAX_CONCURRENT_SEND_COUNT) {
            bean.sendToServer(mOnPublishListener);
            publishingDynamicList.add(bean);
        } else {
            unPublishDynamicList.add(bean);
        }
    }

    /**
     * 发送下一条动态
     */
    private void sendNext() {
        // When offline, only a toast is shown and the pending list is left as is; nothing is
        // retried until a later call such as reStart, add or another upload callback.
        if (!NetUtils.checkNetWork(MaApplication.getGloablContext())) {
            ToastUtils.showCenterToast(MaApplication.getGloablContext(),
                    MaApplication.getGloablContext().getString(R.string.no_net_work), 0);
            return;
        }

        // Takes the head of the pending list, so waiting posts go out in the order they were
        // queued.
        Iterator<PublishDynamicBean> iterator = unPublishDynamicList.iterator();
        if (iterator.hasNext()) {
            ZLog.i("发送下一条动态");
            PublishDynamicBean bean = iterator.next();
            bean.sendToServer(mOnPublishListener);
            publishingDynamicList.add(bean);
            unPublishDynamicList.remove(bean);
        } else {
            ZLog.i("没有未发送的状态");
        }
    }

    /**
     * 删除视频文件
     * @param videoUrl 视频地址
     */
    private void deleteFile(String videoUrl) {
        // The URL is used as a local file path; the result of delete() is ignored.
        File file = new File(videoUrl);
        if (file.exists()) {
            ZLog.i("删除文件");
            file.delete();
        }
    }

    /**
     * 删除泡面拍摄的原始视频文件
     * @param videoUrl 视频地址
     */
    private void deleteOriginVideoFile(String videoUrl) {
        ZLog.i("deleteOriginVideoFile");
        // Only paths containing "paomian" are deleted; any other path is left on disk.
        if (videoUrl.contains("paomian")) {
            deleteFile(videoUrl);
        }
    }

    /**
     * 删除配乐的文件
     * @param videoUrl 视频地址
     */
    private void deleteAddMusicVideoFile(String videoUrl) {
        ZLog.i("deleteAddMusicVideoFile");
        // Only paths containing "videodub" are deleted, so a call with any other path does
        // nothing.
        if (videoUrl.contains("videodub")) {
            deleteFile(videoUrl);
        }
    }

    /**
     * 网络请求成功时更新DB
     * @param publishBean 网络返回的Bean
     * @param sendingBean 发布中的Bean
     */
    private void updateDBPublishSuccess(PublishBean publishBean, PublishDynamicBean sendingBean) {
        // Looks up the stored record by the server's sendTime string; Long.parseLong throws
        // NumberFormatException if that string is not numeric. Only the first record and its first
        // share entry are updated.
        ArrayList<UserDynamicBean> list = UserDynamicHelper.getInstance().query(Long.parseLong(publishBean.sendTime));
        if (list.size() > 0) {
            UserDynamicBean result = list.get(0);
            // The server-issued shareId replaces the local one, and sendTime is zeroed on the
            // stored share.
            result.discoverBean.shareList.get(0).shareId = Integer.parseInt(publishBean.shareId);
            result.discoverBean.shareList.get(0).sendTime = 0L;

            if (sendingBean.type == 2) {
                // For videos the stored URL becomes the path that was actually uploaded, such as
                // the compressed file.
                result.discoverBean.shareList.get(0).shareVideo.videoUrl = sendingBean.videoUrl;
            }

            // The record keeps discoverBean as JSON, so the edited object must be serialised back
            // before update().
            result.setContent(GsonUtils.getInstance().generateJson(result.discoverBean));
            result.setPublishType(0);
            UserDynamicHelper.getInstance().update(result);
        }
    }

    /**
     * 更新DB视频地址
     * @param sendTime 发送时间
     * @param videoUrl 视频地址
     */
    private void updateDBVideoUrl(long sendTime, String videoUrl) {
        ZLog.i("updateDBVideoUrl videoUrl = " + videoUrl);
        ArrayList<UserDynamicBean> list = UserDynamicHelper.getInstance().query(sendTime);
        // No stored record means nothing changes. The cover image field gets the same path as the
        // video.
        if (list.size() > 0) {
            UserDynamicBean result = list.get(0);
            result.discoverBean.shareList.get(0).shareVideo.videoUrl = videoUrl;
            result.discoverBean.shareList.get(0).shareVideo.coverImg = videoUrl;
            result.setContent(GsonUtils.getInstance().generateJson(result.discoverBean));
            UserDynamicHelper.getInstance().update(result);
            ZLog.i("updateDBVideoUrl success");
        }
    }

    /**
     * One listener serves every upload; responses are matched to in-flight beans by comparing
     * sendTime.
     */
    private PublishDynamicBean.OnPublishListener mOnPublishListener = new PublishDynamicBean.OnPublishListener() {
        @Override
        public void onSuccess(PublishBean publishBean) {
            // A null response returns early, so sendNext is not called on this path.
            if (publishBean == null) {
                return;
            }

            // Returning right after the removal ends the loop, so the iterator never advances over
            // the changed list.
            for (PublishDynamicBean dynamicBean : publishingDynamicList) {
                if (dynamicBean.sendTime == Long.parseLong(publishBean.sendTime)) {
                    // 同步更新到DB
                    updateDBPublishSuccess(publishBean, dynamicBean);

                    // 更新本地动态
                    DynamicManager.getInstance().publish(publishBean.shareId);
                    // 已发送完成 删除发送中的对象
                    publishingDynamicList.remove(dynamicBean);

                    EventBus.getDefault().post(new Event("publish", EventSource.PUBLISH_SUCCESS, publishBean));
                    // 继续发下一条动态
                    sendNext();
                    return;
                }
            }
            // 没有正在发布中的，删除该动态
            DiscoverFragmentManager.deleteDynamic(null, publishBean.shareId);
        }

        @Override
        public void onFailure(PublishBean publishBean) {
            // A null response skips straight to sendNext.
            if (publishBean != null) {
                // The request reached the server but was refused: the server message is shown, the
                // stored record is deleted and the bean is dropped, not retried.
                if (publishBean.isRequestSuccess) {
                    ToastUtils.showCenterToast(MaApplication.getGloablContext(), publishBean.getMessage(), 0);
                    EventBus.getDefault().post(new Event("publish", EventSource.PUBLISH_FAIL, publishBean));

                    UserDynamicHelper.getInstance().deleteBySendTime(Long.parseLong(publishBean.sendTime));

                    for (PublishDynamicBean dynamicBean : publishingDynamicList) {
                        if (dynamicBean.sendTime == Long.parseLong(publishBean.sendTime)) {
                            publishingDynamicList.remove(dynamicBean);
                            break;
                        }
                    }
                } else {
                    // The request itself failed; the toast depends on whether the network is up
                    // now.
                    if (NetUtils.checkNetWork(MaApplication.getGloablContext())) {
                        ToastUtils.showCenterToast(MaApplication.getGloablContext(), "发送失败，请稍后重试", 0);
                    } else {
                        ToastUtils.showCenterToast(MaApplication.getGloablContext(),
                                MaApplication.getGloablContext().getString(R.string.no_net_work), 0);
                    }

                    // The bean goes to the end of the pending list; if it is the only pending post
                    // and the network is up, the sendNext call below resends it at once.
                    for (PublishDynamicBean dynamicBean : publishingDynamicList) {
                        if (dynamicBean.sendTime == Long.parseLong(publishBean.sendTime)) {
                            // 发送失败 放到未发送列表中
                            publishingDynamicList.remove(dynamicBean);
                            unPublishDynamicList.add(dynamicBean);
                            break;
                        }
                    }
                }
            }

            // 继续发下一条动态
            sendNext();
        }
    };

    private EditVideoHelper.OnEditVideoInfoListener mOnEditVideoInfoListener = new EditVideoHelper.OnEditVideoInfoListener() {
        @Override
        public void onEditVideoInfo(EditVideoBean editVideoBean, int status) {
            // Each status is matched to a waiting video by sendTime; a status with no match in
            // editVideoDynamicList changes nothing.
            switch (status) {
                // 添加背景音乐成功 并压缩成功
                case 51:
                    for (PublishDynamicBean dynamicBean : editVideoDynamicList) {
                        if (dynamicBean.sendTime == editVideoBean.sendTime) {
                            // Both the display item and the bean get the compressed path before
                            // sendOrPutIn, so the upload uses the compressed file.
                            dynamicBean.discoverItem.shareVideo.videoUrl = editVideoBean.compressVideoPath;
                            dynamicBean.videoUrl = editVideoBean.compressVideoPath;
                            sendOrPutIn(dynamicBean);
                            editVideoDynamicList.remove(dynamicBean);
                            // Listeners get the sendTime together with the new path so the shown
                            // item can switch to the compressed file.
                            EventBus.getDefault().post(new UpdateVideoUrlEvent(editVideoBean.sendTime, editVideoBean.compressVideoPath));
                            // Only when the mixed file differs from the compressed one is the
                            // stored URL updated and the mixed file removed; removal still needs
                            // "videodub" in its path.
                            if (!TextUtils.isEmpty(editVideoBean.dubVideoPath) &&
                                    !TextUtils.isEmpty(editVideoBean.compressVideoPath) &&
                                    !TextUtils.equals(editVideoBean.dubVideoPath, editVideoBean.compressVideoPath)) {
                                updateDBVideoUrl(editVideoBean.sendTime, editVideoBean.compressVideoPath);
                                deleteAddMusicVideoFile(editVideoBean.dubVideoPath);
                            }
                            // The original recording is removed only if compression produced a
                            // different file.
                            if (!TextUtils.isEmpty(editVideoBean.originVideoPath) &&
                                    !TextUtils.isEmpty(editVideoBean.compressVideoPath) &&
                                    !TextUtils.equals(editVideoBean.originVideoPath, editVideoBean.compressVideoPath)) {
                                deleteOriginVideoFile(editVideoBean.originVideoPath);
                            }

                            return;
                        }
                    }
                    break;
                // 添加背景音乐成功
                case 17:
                    // The bean is neither sent nor removed here, so it stays in the edit list
                    // until a later status arrives for the same sendTime.
                    for (PublishDynamicBean dynamicBean : editVideoDynamicList) {
                        if (dynamicBean.sendTime == editVideoBean.sendTime) {
                            dynamicBean.discoverItem.shareVideo.videoUrl = editVideoBean.dubVideoPath;
                            dynamicBean.discoverItem.shareVideo.coverImg = editVideoBean.dubVideoPath;
                            dynamicBean.videoUrl = editVideoBean.dubVideoPath;
                            EventBus.getDefault().post(new PublishVideoEvent(editVideoBean.sendTime));
                            // PUBLISH_LOCATION is posted only for first-time posts, never for
                            // resends.
                            if (!dynamicBean.isResend) {
                                EventBus.getDefault().post(new Event("discover", EventSource.PUBLISH_LOCATION, dynamicBean.discoverItem));
                            }
                            // 更新DB
                            updateDBVideoUrl(editVideoBean.sendTime, editVideoBean.dubVideoPath);
                            // 删除泡面拍摄的原始视频文件
                            if (!TextUtils.isEmpty(editVideoBean.originVideoPath) &&
                                    !TextUtils.isEmpty(editVideoBean.dubVideoPath) &&
                                    !TextUtils.equals(editVideoBean.dubVideoPath, editVideoBean.originVideoPath)) {
                                deleteOriginVideoFile(editVideoBean.originVideoPath);
                            }
                            return;
                        }
                    }
                    break;
                // 添加背景音乐失败
                case 34:
                    // The bean leaves the edit list without being queued, so this post is never
                    // uploaded; its stored record is not touched.
                    for (PublishDynamicBean dynamicBean : editVideoDynamicList) {
                        if (dynamicBean.sendTime == editVideoBean.sendTime) {
                            ToastUtils.showCenterToast(MaApplication.getGloablContext(), "添加背景音乐失败！", 0);
                            EventBus.getDefault().post(new PublishVideoEvent(editVideoBean.sendTime));
                            editVideoDynamicList.remove(dynamicBean);
                            return;
                        }
                    }
                    break;
                // 压缩成功
                case 68:
                    // Sends the bean with its current videoUrl; unlike status 51 there is no path
                    // change, database update or file deletion.
                    for (PublishDynamicBean dynamicBean : editVideoDynamicList) {
                        if (dynamicBean.sendTime == editVideoBean.sendTime) {
                            sendOrPutIn(dynamicBean);
                            editVideoDynamicList.remove(dynamicBean);
                            return;
                        }
                    }
                    break;
                // Any other status is ignored.
                default:
                    break;
            }
        }
    };

}
