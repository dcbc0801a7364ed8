/*
 * Builds a pending post (text, images or video) from the extras of an Intent, sends it through
 * DiscoverFragmentManager.publish, and passes the network reply on to an OnPublishListener.
 * getInstance reads the extras and uses the type to choose one of the private builders.
 * sendToServer then stores the listener and passes this object as the network callback, so
 * onResult or onFailure arrive on the same instance. Every reply given to the listener is a
 * PublishBean carrying this bean's sendTime as a string. The listener has to be set through
 * sendToServer before a reply comes; while it is null, replies are dropped.
 */
package com.zz.microanswer.core.discover.bean;

import android.content.Intent;
import android.net.Uri;

import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.utils.FileUtils;
import com.zz.microanswer.utils.ZLog;

import java.io.File;
import java.util.ArrayList;

/**
 * 描述：发布动态请求时所需要用到的实体
 */

public class PublishDynamicBean implements NetResultCallback {
    /**
     * Local type codes read from the "type" extra; the publish request sends them as 1, 2 and 3
     * (text, image, video), one higher than these.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    public int type;// 动态类型,0文字 1图片 2视频
    public String address;// 地址
    public double lat, lng; // 经纬度
    public String content; // 文字内容
    /**
     * Defaults to 0 when the "sendTime" extra is absent; it is copied into every PublishBean this
     * object reports.
     */
    public long sendTime = 0;

    public String videoUrl;// 视频地址

    /**
     * Only filled for TYPE_IMAGE; text beans get null here and video beans leave it unset.
     */
    public ArrayList<Uri> uris;
    /**
     * Both volumes default to 1f when their extras are missing.
     */
    public float originVol; // 原视频音量
    public float bgmVol; // bgm 音量

    public int topicId; // 话题id
    public String bgmUrl; // bgm 音乐
    public String bgmId; // bgm id

    public boolean isResend; // 是否是重发

    public DiscoverBean.DiscoverItem discoverItem;
    /**
     * Set only by sendToServer; while it is null, every reply is logged and then discarded.
     */
    private OnPublishListener onPublishListener;// 发布回调

    public interface OnPublishListener {
        void onSuccess(PublishBean bean);

        void onFailure(PublishBean bean);
    }

    /**
     * A missing "type" extra reads as -1 and throws IllegalArgumentException; any other type
     * besides 0 or 1 is built as a video bean. lat, lng and topic_id default to 0, and isResend
     * defaults to false.
     */
    public static PublishDynamicBean getInstance(Intent intent) {
        int type = intent.getIntExtra("type", -1);
        if (type == -1)
            throw new IllegalArgumentException("type 没有设置，无法识别要发送的动态的是什么类型");

        String address = intent.getStringExtra("address");
        double lat = intent.getDoubleExtra("lat", 0);
        double lng = intent.getDoubleExtra("lng", 0);
        String content = intent.getStringExtra("content");
        long sendTime = intent.getLongExtra("sendTime", 0);
        int topicId = intent.getIntExtra("topic_id", 0);
        DiscoverBean.DiscoverItem item = intent.getParcelableExtra("discoverItem");
        boolean isResend = intent.getBooleanExtra("isResend", false);

        PublishDynamicBean bean;
        if (type == TYPE_TEXT) {
            bean = getTextInstance(type, address, lat, lng, content, sendTime, topicId, item, isResend);
        } else if (type == TYPE_IMAGE) {
            ArrayList<Uri> uris = intent.getParcelableArrayListExtra("uris");
            bean = getImageInstance(type, address, lat, lng, content, sendTime, topicId, uris, item, isResend);
        } else {
            String videoUrl = intent.getStringExtra("videoUrl");
            String bgmUrl = intent.getStringExtra("bgmUrl");
            String bgmId = intent.getStringExtra("bgmId");
            float originVol = intent.getFloatExtra("originVol", 1f);
            float bgmVol = intent.getFloatExtra("bgmVol", 1f);

            bean = getVideoInstance(type, address, lat, lng, content, sendTime, topicId, videoUrl, bgmUrl, bgmId, originVol, bgmVol, item, isResend);
        }

        return bean;
    }

    /**
     * A text post is built as an image post with null uris.
     */
    private static PublishDynamicBean getTextInstance(int type, String address, double lat, double lng, String content, long sendTime, int topicId, DiscoverBean.DiscoverItem item, boolean isResend) {
        return getImageInstance(type, address, lat, lng, content, sendTime, topicId, null, item, isResend);
    }

    private static PublishDynamicBean getImageInstance(int type, String address, double lat, double lng, String content, long sendTime, int topicId, ArrayList<Uri> uris, DiscoverBean.DiscoverItem item, boolean isResend) {
        PublishDynamicBean bean = new PublishDynamicBean();
        bean.type = type;
        bean.address = address;
        bean.lat = lat;
        bean.lng = lng;
        bean.content = content;
        bean.sendTime = sendTime;
        bean.topicId = topicId;
        bean.uris = uris;
        bean.discoverItem = item;
        bean.isResend = isResend;

        return bean;
    }

    private static PublishDynamicBean getVideoInstance(int type, String address, double lat, double lng, String content, long sendTime, int topicId, String videoUrl, String bgmUrl, String bgmId, float originVol, float bgmVol, DiscoverBean.DiscoverItem item, boolean isResend) {
        PublishDynamicBean bean = new PublishDynamicBean();
        bean.type = type;
        bean.address = address;
        bean.lat = lat;
        bean.lng = lng;
        bean.content = content;
        bean.sendTime = sendTime;
        bean.topicId = topicId;
        bean.videoUrl = videoUrl;
        bean.bgmUrl = bgmUrl;
        bean.bgmId = bgmId;
        bean.originVol = originVol;
        bean.bgmVol = bgmVol;
        bean.discoverItem = item;
        bean.isResend = isResend;

        return bean;
    }

    /**
     * 发送到服务器
     */
    public void sendToServer(OnPublishListener onPublishListener) {
        ZLog.i("sendToServer type = " + type);
        this.onPublishListener = onPublishListener;
        // The image branch compresses each uri into a File through FileUtils.compression before
        // publishing, so uris must be non-null for this type; three uris give three compressed
        // files in the same order.
        if (type == TYPE_IMAGE) {
            ArrayList<File> files = new ArrayList<>();
            for (Uri u : uris) {
                files.add(FileUtils.compression(MaApplication.getGloablContext(), u));
            }
            DiscoverFragmentManager.publish(this, lat, lng, address, content, files, sendTime, 2, topicId);
        } else if (type == TYPE_TEXT) {
            DiscoverFragmentManager.publish(this, lat, lng, address, content, sendTime, 1, topicId);
        } else if (type == TYPE_VIDEO) {
            DiscoverFragmentManager.publish(this, lat, lng, address, content, sendTime, 3, videoUrl, topicId);
        }
    }

    @Override
    public void onResult(ResultBean result) {
        ZLog.i("PublishDynamicBean onResult");

        // Replies with any other tag are ignored. A non-zero result code means the server answered
        // but refused the post, so the failure bean is marked isRequestSuccess true and keeps the
        // server message; code 0 casts the reply data to PublishBean instead.
        if (result.getTag() == NetworkConfig.TAG_PUBLISH) { // 发布动态
            if (result.getResultCode() != 0) {
                PublishBean bean = new PublishBean();
                bean.sendTime = String.valueOf(sendTime);
                bean.isRequestSuccess = true;
                bean.setMessage(result.getMessage());
                // 没有发布成功
                if (onPublishListener != null)
                    onPublishListener.onFailure(bean);
            } else {
                PublishBean bean = (PublishBean) result.getData();
                bean.sendTime = String.valueOf(sendTime);
                if (onPublishListener != null)
                    onPublishListener.onSuccess(bean);
            }
        }
    }

    /**
     * Called when the request itself fails, so isRequestSuccess is false and no message is set;
     * for example, sendTime 1500 reaches the listener as "1500".
     */
    @Override
    public void onFailure(int tag) {
        ZLog.i("PublishDynamicBean onFailure");

        if (onPublishListener != null) {
            PublishBean bean = new PublishBean();
            bean.sendTime = String.valueOf(sendTime);
            bean.isRequestSuccess = false;
            onPublishListener.onFailure(bean);
        }
    }

}
