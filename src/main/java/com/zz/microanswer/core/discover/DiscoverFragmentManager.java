/*
 * Sends the discover feature's network requests to the common API and fetches media files for it.
 * Most calls add the current uid from UserInfoManager, which loads the stored user on first use
 * and sends 0 when none is stored. Publishing has three forms: a text post sent as a POST body, a
 * post with any number of image parts, and a post with one video part. The two download helpers
 * first look for a finished file on disk and return its path at once. Otherwise they start a
 * download and return null, and the result then comes only through the callbacks.
 */
package com.zz.microanswer.core.discover;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.danikula.videocache.StorageUtils;
import com.danikula.videocache.file.Md5FileNameGenerator;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.discover.bean.BgmListBean;
import com.zz.microanswer.core.discover.bean.CommentListBean;
import com.zz.microanswer.core.discover.bean.DiscoverBean;
import com.zz.microanswer.core.discover.bean.MessageListBean;
import com.zz.microanswer.core.discover.bean.PublishBean;
import com.zz.microanswer.core.discover.bean.RecommendShareBean;
import com.zz.microanswer.core.discover.bean.SendCommentBean;
import com.zz.microanswer.core.discover.bean.SingleDynamicBean;
import com.zz.microanswer.core.discover.bean.TopicEntranceBean;
import com.zz.microanswer.core.home.card.HomeFragment;
import com.zz.microanswer.core.message.bean.OnVideoPlayBean;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.DownloadCallback;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.http.request.MultiFileRequest;
import com.zz.microanswer.http.request.PostStringRequest;

import java.io.File;
import java.util.ArrayList;

/**
 * Static builders for the share, comment, message, topic and media endpoints. Each one builds a
 * request on NetworkManager and runs it. Results come back only through the callback, parsed into
 * the class given to addResultClass. Each endpoint has its own fixed tag, and the three publish
 * overloads share TAG_PUBLISH.
 */
public class DiscoverFragmentManager {

    /**
     * Both paths are fixed once, when the class loads, from the external storage root.
     * downloadDynamicVideo both checks for and writes cached clips under the video path.
     */
    public static String DYNAMIC_VIDEO_SAVE_PATH = Environment.getExternalStorageDirectory().getPath() + "/paomian/download/video/";
    public static String DYNAMIC_IMAGE_SAVE_PATH = Environment.getExternalStorageDirectory().getPath() + "/paomian/download/image/";

    /**
     * Sends only the share id, with no uid.
     */
    public static void getSingleDynamicData(NetResultCallback callback, String shareId) {
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_SINGLE_DYNAMIC)
                .addAcParams("share/shareDetail")
                .addParam("shareId", shareId)
                .callback(callback)
                .addResultClass(SingleDynamicBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * The first page sends just the uid and ignores refresh, addTime and recentId. Later pages
     * send all three, so addTime 1500 and recentId 7 go out as "1500" and "7". A null addTime
     * becomes the text "null".
     */
    public static void getDiscoverData(NetResultCallback callback, String refresh, Long addTime, int recentId, boolean isFirst) {
        GetRequest getRequest = null;
        if (isFirst) {
            getRequest = NetworkManager.getInstance()
                    .get()
                    .url(NetworkConfig.COMMAN_NET_API)
                    .tag(NetworkConfig.TAG_GET_DISCOVER_DATA)
                    .addAcParams("share/shareLists")
                    .addParam("uid", "" + UserInfoManager.getInstance().getUid())
                    .callback(callback)
                    .addResultClass(DiscoverBean.class);
        } else {
            getRequest = NetworkManager.getInstance()
                    .get()
                    .url(NetworkConfig.COMMAN_NET_API)
                    .tag(NetworkConfig.TAG_GET_DISCOVER_DATA)
                    .addAcParams("share/shareLists")
                    .addParam("uid", "" + UserInfoManager.getInstance().getUid())
                    .addParam("addTime", String.valueOf(addTime))
                    .addParam("recentId", String.valueOf(recentId))
                    .addParam("refresh", refresh)
                    .callback(callback)
                    .addResultClass(DiscoverBean.class);
        }

        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * Asks for message type "1" only. page goes out as decimal text, and latest is passed through
     * unchanged.
     */
    public static void getMessageList(NetResultCallback callback, int page, String latest) {
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_MESSAGE_LIST)
                .addAcParams("message/userMessages")
                .addParam("uid", "" + UserInfoManager.getInstance().getUid())
                .addParam("type", "1")
                .addParam("page", String.valueOf(page))
                .addParam("latest", latest)
                .callback(callback)
                .addResultClass(MessageListBean.class);

        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * Text-only post. The fields go in the POST body rather than the query. A null sendTime is
     * sent as "null".
     */
    public static void publish(NetResultCallback callback, double lat, double lng, String address, String contentStr,
                               Long sendTime, int type, int topicId) {

        PostStringRequest postResquest = NetworkManager.getInstance()
                .post()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_PUBLISH)
                .addAcParams("share/share")
                .addBodyParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()))
                .addBodyParam("content", contentStr)
                .addBodyParam("sendTime", String.valueOf(sendTime))
                .addBodyParam("type", String.valueOf(type))
                .addBodyParam("topicId", String.valueOf(topicId))
                .callback(callback);

        // The result class is set here and not in the chain because the chain ends with callback.
        postResquest.addResultClass(PublishBean.class);
        // The address is added only when it is non-empty, unlike the two multipart forms, which
        // always send it.
        if (!TextUtils.isEmpty(address)){
            postResquest.addBodyParam("address", address);
        }

        // The coordinates are sent only when both are nonzero. For example, lat 31.2 with lng 0.0
        // sends neither value, so a point exactly on the equator or the prime meridian goes out
        // without a location.
        if (lat!=0.0 && lng!=0.0){
            postResquest.addBodyParam("lat", String.valueOf(lat));
            postResquest.addBodyParam("lng", String.valueOf(lng));
        }

        NetworkManager.getInstance().runTask(postResquest);
    }

    /**
     * Image post as a multipart upload. The text fields are added as form parts, and address is
     * included even when it is empty.
     */
    public static void publish(NetResultCallback callback, double lat, double lng, String address, String contentStr,
                               ArrayList<File> files, Long sendTime, int type, int topicId) {
        MultiFileRequest multiFileRequest = NetworkManager.getInstance()
                .multiFileUpload()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_PUBLISH)
                .addAcParams("share/share")
                .addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()))
                .addParam("address", address)
                .addParam("content", contentStr)
                .addParam("sendTime", String.valueOf(sendTime))
                .addParam("type", String.valueOf(type))
                .addParam("topicId", String.valueOf(topicId))
                .callback(callback)
                .addResultClass(PublishBean.class);

        // Each file gets a part named after its list position: shareImages[0], shareImages[1] and
        // so on. An empty list sends no file parts. The file's own name is passed as the upload
        // file name.
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            multiFileRequest.addFile(String.format("shareImages[%d]", i), file.getName(), file);
        }

        // Same rule as the text post: both coordinates must be nonzero to be sent.
        if (lat !=0.0 && lng !=0.0){
            multiFileRequest.addParam("lat", String.valueOf(lat));
            multiFileRequest.addParam("lng", String.valueOf(lng));
        }
        NetworkManager.getInstance().runTask(multiFileRequest);
    }

    /**
     * Sends only the share id, with no uid, and parses the reply as a plain ResultBean.
     */
    public static void deleteDynamic(NetResultCallback callback, String shareId) {
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_DELETE_DYNAMIC)
                .addAcParams("share/deleteUserShares")
                .addParam("shareId", shareId)
                .callback(callback)
                .addResultClass(ResultBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * Video post. Here url is a local file path, not a web address, and it is attached as the
     * single part "shareVideo". The file is not checked for existence before the request runs.
     */
    public static void publish(NetResultCallback callback, double lat, double lng, String address, String contentStr,
                               Long sendTime, int type, String url, int topicId) {
        MultiFileRequest multiFileRequest = NetworkManager.getInstance()
                .multiFileUpload()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_PUBLISH)
                .addAcParams("share/share")
                .addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()))
                .addParam("address", address)
                .addParam("content", contentStr)
                .addParam("sendTime", String.valueOf(sendTime))
                .addParam("type", String.valueOf(type))
                .addParam("topicId", String.valueOf(topicId))
                .callback(callback)
                .addResultClass(PublishBean.class);
        File videoFile = new File(url);
        multiFileRequest.addFile("shareVideo", videoFile.getName(), videoFile);
        if (lat !=0.0 && lng !=0.0){
            multiFileRequest.addParam("lat", String.valueOf(lat));
            multiFileRequest.addParam("lng", String.valueOf(lng));
        }
        NetworkManager.getInstance().runTask(multiFileRequest);
    }

    /**
     * contentId is sent under the name categoryId, and type goes out as decimal text.
     */
    public static void report(NetResultCallback callback, String targetId, int type, String contentId) {
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_REPORT_DYNAMIC)
                .addAcParams("share/reportShare")
                .addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()))
                .addParam("targetId", targetId)
                .addParam("type", "" + type)
                .addParam("categoryId", contentId)
                .callback(callback)
                .addResultClass(ResultBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * Sets no callback, so the caller gets no result or error from this play-count request.
     */
    public static void videoPlayCount(String shareId) {
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_ADD_VIDEO_PLAY_COUNT)
                .addAcParams("share/shareVideoPlay")
                .addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()))
                .addParam("shareId", shareId)
                .addResultClass(ResultBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    //获取话题信息
    public static void getTopicEntrance(NetResultCallback callback) {
        // Sends only the uid and parses the reply into TopicEntranceBean.
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_TOPIC_ENTRANCE)
                .addAcParams("topic/getTopicEntrance")
                .addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()))
                .callback(callback).addResultClass(TopicEntranceBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * An empty or null commentId lists the share's comments without a commentId. Otherwise
     * commentId is added as well. Both branches use TAG_GET_COMMENT_LIST. Only the first branch passes
     * shareId through String.valueOf, which turns null into "null".
     */
    public static void getCommentList(NetResultCallback callback, String shareId, String commentId, int page) {
        GetRequest getRequest = null;
        if (TextUtils.isEmpty(commentId)) {
            getRequest = NetworkManager.getInstance()
                    .get()
                    .url(NetworkConfig.COMMAN_NET_API)
                    .tag(NetworkConfig.TAG_GET_COMMENT_LIST)
                    .addAcParams("comment/shareComments")
                    .addParam("shareId", String.valueOf(shareId))
                    .addParam("page", String.valueOf(page))
                    .callback(callback)
                    .addResultClass(CommentListBean.class);
        } else {
            getRequest = NetworkManager.getInstance()
                    .get()
                    .url(NetworkConfig.COMMAN_NET_API)
                    .tag(NetworkConfig.TAG_GET_COMMENT_LIST)
                    .addAcParams("comment/shareComments")
                    .addParam("shareId", shareId)
                    .addParam("commentId", commentId)
                    .addParam("page", String.valueOf(page))
                    .callback(callback)
                    .addResultClass(CommentListBean.class);
        }
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * Every field, the comment text included, is sent as a GET parameter. sendTime goes out as
     * decimal text.
     */
    public static void sendComment(NetResultCallback callback, String toUserId, String shareId, String content, long sendTime) {
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_SEND_COMMENT)
                .addAcParams("comment/commentShare")
                .addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()))
                .addParam("toUserId", toUserId)
                .addParam("shareId", shareId)
                .addParam("content", content)
                .addParam("sendTime", String.valueOf(sendTime))
                .callback(callback)
                .addResultClass(SendCommentBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * The reply is parsed into the same SendCommentBean class that sendComment uses.
     */
    public static void deleteComment(NetResultCallback callback, String commentId, String shareId) {
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_DELETE_COMMENT)
                .addAcParams("comment/deleteShareComment")
                .addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()))
                .addParam("commentId", commentId)
                .addParam("shareId", shareId)
                .callback(callback)
                .addResultClass(SendCommentBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * The location comes from the static HomeFragment.lat and HomeFragment.lng as they are at call
     * time, written as double text such as "31.2".
     */
    public static void getRecommendList(NetResultCallback callback, String type) {
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_RECOMMEND_LIST)
                .addAcParams("share/recommendShares")
                .addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()))
                .addParam("lat", String.valueOf(HomeFragment.lat))
                .addParam("lng", String.valueOf(HomeFragment.lng))
                .addParam("type", type)
                .callback(callback)
                .addResultClass(RecommendShareBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * The cache name is the URL's hashCode plus everything from the last '.' of its last path
     * segment. For example, ".../clip.mp4" becomes "<hash>.mp4", and a negative hash gives a name
     * like "-1234567.mp4". A segment without a '.' adds nothing. A cached file returns its path.
     * Otherwise this returns null and the download result arrives through the callbacks.
     */
    public static String downloadDynamicVideo(String url, NetResultCallback callback, DownloadCallback downloadCallback) {
        String segment = Uri.parse(url).getLastPathSegment();
        String extension = segment == null || segment.lastIndexOf('.') < 0 ? "" : segment.substring(segment.lastIndexOf('.'));
        // The cache file depends only on the URL text. Two different URLs with equal hashCode and
        // the same extension share one file.
        File classicsFile = new File(DYNAMIC_VIDEO_SAVE_PATH + url.hashCode() + extension);
        String dataPath = null;
        // Only existence is checked, so any file already at this path is returned as the cached
        // video.
        if (classicsFile.exists()) {
            dataPath = classicsFile.getAbsolutePath();
        } else {
            // No action parameter is added. The request goes straight to the given URL and writes
            // the body to the cache file's path.
            GetRequest getRequest = NetworkManager.getInstance().get()
                    .tag(NetworkConfig.TAG_DOWNLOAD_DYNAMIC)
                    .url(url)
                    .file(classicsFile.getAbsolutePath())
                    .callback(callback)
                    .downloadCallback(downloadCallback)
                    .addResultClass(ResultBean.class);
            NetworkManager.getInstance().runTask(getRequest);
        }
        return dataPath;
    }

    /**
     * Pages through the background-music list. The action string ends with a slash and is sent as
     * written.
     */
    public static void getBgmList(NetResultCallback callback, int page) {
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_BGM_LIST)
                .addAcParams("media/bgMusicList/")
                .addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()))
                .addParam("page", String.valueOf(page))
                .callback(callback)
                .addResultClass(BgmListBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * Uses the per-app cache directory from the video-cache library. The cache check looks for the
     * name from generate(url), while the download is written to the name from
     * generateDownloadName(url). This method never moves a file from one name to the other, so it
     * returns a path only once a file exists under the final name.
     */
    public static String downloadBgm(String url, NetResultCallback callback, DownloadCallback downloadCallback) {

            // A new generator is made on each call. Both names are derived only from the url text,
            // so the same url always maps to the same pair of names.
            Md5FileNameGenerator md5FileNameGenerator = new Md5FileNameGenerator();
            File finalBgmFile = new File(StorageUtils.getIndividualCacheDirectory(MaApplication.getGloablContext()), md5FileNameGenerator.generate(url));
            String dataPath = null;
            if (finalBgmFile.exists()) {
                dataPath = finalBgmFile.getAbsolutePath();
            } else {
                File downloadBgmFile = new File(StorageUtils.getIndividualCacheDirectory(MaApplication.getGloablContext()), md5FileNameGenerator.generateDownloadName(url));
                GetRequest getRequest = NetworkManager.getInstance().get()
                        .tag(NetworkConfig.TAG_DOWNLOAD_BGM)
                        .url(url)
                        .file(downloadBgmFile.getAbsolutePath())
                        .callback(callback)
                        .downloadCallback(downloadCallback)
                        .addResultClass(ResultBean.class);
                NetworkManager.getInstance().runTask(getRequest);
            }
            return dataPath;
    }

    /**
     * Reports one video play. All string arguments are passed through unchanged as query
     * parameters, and duration is sent as decimal text.
     */
    public static void onVideoPlay(NetResultCallback callback,  String vid,
                                                                String subVid,
                                                                String groupId,
                                                                String groupType,
                                                                String url,
                                                                String type,
                                                                long duration){
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_ON_VIDEO_PLAY)
                .addAcParams("video/onVideoPlay")
                .addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()))
                .addParam("vid", vid)
                .addParam("subVid",subVid)
                .addParam("groupId",groupId)
                .addParam("groupType", groupType)
                .addParam("url",url)
                .addParam("type", type)
                .addParam("duration", String.valueOf(duration))
                .callback(callback)
                .addResultClass(OnVideoPlayBean.class);
        NetworkManager.getInstance().runTask(getRequest);

    }

}
