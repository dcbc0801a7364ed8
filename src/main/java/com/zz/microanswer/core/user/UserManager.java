/*
 * Wraps the server's user, album, friend, emoji, like and group actions as independent static
 * calls. The class keeps no state of its own, so no call order is needed between methods. Most
 * methods build a GET request. swapAlbum builds a POST with body fields, and uploadPhoto,
 * completeUserInfo and uploadEmoji build multipart requests that carry files. Several methods read
 * the current user's id from UserInfoManager at the moment of the call and send it as "uid".
 * changePassword alone is run by EncryptNetworkManager, and every other request is run by
 * NetworkManager.runTask. Where a callback is set, it receives the reply parsed into the class
 * given to addResultClass.
 */
package com.zz.microanswer.core.user;

import android.text.TextUtils;

import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.bean.CollectEmojiBean;
import com.zz.microanswer.core.message.bean.EmojiDataBean;
import com.zz.microanswer.core.message.bean.UploadEmojiBean;
import com.zz.microanswer.core.user.bean.AddTagBean;
import com.zz.microanswer.core.user.bean.AttentionUserBean;
import com.zz.microanswer.core.user.bean.ChangeInfoParamsBean;
import com.zz.microanswer.core.user.bean.ChatUserInfoBean;
import com.zz.microanswer.core.user.bean.FriendSettingBean;
import com.zz.microanswer.core.user.bean.GroupBean;
import com.zz.microanswer.core.user.bean.GroupThemeImagesBean;
import com.zz.microanswer.core.user.bean.GroupThemeListBean;
import com.zz.microanswer.core.user.bean.GroupUserInfoBean;
import com.zz.microanswer.core.user.bean.LookMeBean;
import com.zz.microanswer.core.user.bean.ModifyPasswordBean;
import com.zz.microanswer.core.user.bean.SchoolBean;
import com.zz.microanswer.core.user.bean.ShareBean;
import com.zz.microanswer.core.user.bean.TAUserBean;
import com.zz.microanswer.core.user.bean.TagBean;
import com.zz.microanswer.core.user.bean.UserAlbumBean;
import com.zz.microanswer.core.user.bean.UserDataBean;
import com.zz.microanswer.core.user.bean.UserSelfDynamicBean;
import com.zz.microanswer.core.user.like.LikeMeBean;
import com.zz.microanswer.core.user.like.dynamic.MyLikeDynamicBean;
import com.zz.microanswer.core.user.like.information.MyLikeInforBean;
import com.zz.microanswer.core.user.login.bean.CompleteInfoBean;
import com.zz.microanswer.core.user.mythumb.MyThumbBean;
import com.zz.microanswer.http.EncryptNetworkManager;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.http.request.MultiFileRequest;
import com.zz.microanswer.http.request.PostStringRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述 用户相关
 */

public class UserManager {

    /**
     * 谁看过我
     */
    public static void whoLookMe(NetResultCallback callback, int page) {
        // Every method in this class follows the same shape. It builds a request against
        // COMMAN_NET_API with a numeric tag and an action name. It then sets the callback and the
        // bean class the result is parsed into, and hands the request to runTask.
        GetRequest getRequest = NetworkManager.getInstance().get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_WHO_LOOK_ME)
                .addAcParams("userInfo/userLooksMe")
                .addParam("page", String.valueOf(page))
                .callback(callback)
                .addResultClass(LookMeBean.class);
        // The page number is sent as decimal text, so page 3 goes out as "3"; which page number
        // comes first is left to the caller.
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 上传相册
     *
     * @param callback
     * @param uploadListener
     * @param photos
     */
    public static void uploadPhoto(NetResultCallback callback, MultiFileRequest.OnUploadListener uploadListener, List<File> photos) {
        // A multipart request is used here rather than a GET because image files are attached. The
        // upload listener is registered alongside the result callback, and the reply is parsed
        // into UserAlbumBean.
        MultiFileRequest request = NetworkManager
                .getInstance()
                .multiFileUpload()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_UPLOAD_PHOTOS)
                .addAcParams("userInfo/uploadAlbumImages")
                .addParam("name", "albumImgs")
                .callback(callback)
                .uploadCallback(uploadListener)
                .addResultClass(UserAlbumBean.class);

        // A null or empty list skips the loop, but the request is still run, carrying only the
        // action and the fixed "name" field and no files.
        if (photos != null && photos.size() > 0) {
            for (int i = 0; i < photos.size(); i++) {
                // Each file gets an indexed field name in list order, so a two-photo list yields
                // "albumImgs[0]" and "albumImgs[1]". The order of the list therefore decides the
                // index attached to each photo.
                String key = "albumImgs[" + i + "]";
                request.addFile(key, photos.get(i));
            }
        }
        // The request is run whether or not any file was attached.
        NetworkManager.getInstance().runTask(request);
    }

    /**
     * 加载用户相册
     *
     * @param callback
     */
    public static void loadUserAlbum(NetResultCallback callback, int page, String targetUserId) {
        // The page is turned into text by string concatenation, so page 2 is sent as "2".
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_USER_ALBUM)
                .addAcParams("userInfo/userAlbum")
                .addParam("page", page + "")
                .callback(callback)
                .addResultClass(UserAlbumBean.class);
        // A null or empty targetUserId leaves the parameter out entirely rather than sending an
        // empty value, so only page and action go to the server.
        if (!TextUtils.isEmpty(targetUserId)) {
            getRequest.addParam("targetUserId", targetUserId);
        }
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 删除相册
     *
     * @param callback
     */
    public static void deleteUserAlbum(NetResultCallback callback, String imageId) {
        // With a null or empty imageId nothing is built or run, so the callback is never invoked
        // and the caller receives no reply from this method.
        if (!TextUtils.isEmpty(imageId)) {
            // The id string is passed through unchanged under "imageIds"; this method does no
            // splitting or joining of ids itself.
            GetRequest getRequest = NetworkManager.getInstance()
                    .get()
                    .url(NetworkConfig.COMMAN_NET_API)
                    .tag(NetworkConfig.TAG_DELETE_USER_ALBUM)
                    .addAcParams("userInfo/deleteUserAlbums")
                    .addParam("imageIds", imageId)
                    .callback(callback)
                    .addResultClass(UserAlbumBean.class);
            NetworkManager.getInstance().runTask(getRequest);
        }
    }

    /**
     * 请求本人信息
     *
     * @param callback
     */
    public static void getUserData(NetResultCallback callback, double lat, double lng) {
        // The current user's id is read at call time, so the value sent is whatever getUid returns
        // at that moment.
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_USER_DATA)
                .addAcParams("userInfo/myInfo")
                .addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()))
                .addParam("lat", String.valueOf(lat))
                .addParam("lng", String.valueOf(lng))
                .callback(callback)
                .addResultClass(UserDataBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 获取聊天用户信息
     *
     * @param callback
     * @param uid
     */
    public static void getUserInfo(NetResultCallback callback, long uid) {
        // The long uid is concatenated onto an empty string, so 1024 is sent as "1024". Unlike
        // getUserData, no current-user id and no location are added.
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_OTHER_USER_INFOR)
                .addAcParams("userInfo/getChatUserInfo")
                .addParam("targetUserId", "" + uid)
                .callback(callback)
                .addResultClass(ChatUserInfoBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 用户修改个人信息
     *
     * @param callback
     * @param beans
     */
    public static void modificationInfo(NetResultCallback callback, ArrayList<ChangeInfoParamsBean> beans) {
        // beans must not be null, since the loop calls size on it. An empty list still runs the
        // request, sending only the action and "uid".
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_MODIFICATION_USER_INFO)
                .addAcParams("userInfo/updateUserInfo")
                .addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()))
                .callback(callback)
                .addResultClass(ResultBean.class);

        for (int i = 0; i < beans.size(); i++) {
            // Null entries and entries whose isChange returns false are skipped. With three beans
            // where only the second reports a change, exactly one extra parameter is added, named
            // by that bean's getParamName and holding its getValue.
            if (beans.get(i) != null && beans.get(i).isChange()) {
                getRequest.addParam(beans.get(i).getParamName(), beans.get(i).getValue());
            }
        }
        // ResultBean is the parse target, so the callback gets only the generic result, not the
        // updated user data.
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 获取他人界面信息
     *
     * @param callback
     * @param targetId
     */
    public static void getTaUserData(NetResultCallback callback, String targetId, double lat, double lng) {
        // Location is encoded as in getUserData, but the target id is added as given, without the
        // empty check that loadUserAlbum applies.
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_TA_DATA)
                .addAcParams("userInfo/targetInfo")
                .addParam("targetUserId", targetId)
                .addParam("lat", String.valueOf(lat))
                .addParam("lng", String.valueOf(lng))
                .callback(callback)
                .addResultClass(TAUserBean.class);
        // The reply is parsed into TAUserBean rather than the UserDataBean used for the current
        // user.
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 获取学校
     *
     * @param callback
     * @param keyword
     * @param page
     */
    public static void getSchool(NetResultCallback callback, String keyword, int page, String cityName) {
        // keyword and cityName are sent as given, and the page goes through String.valueOf, so
        // page 1 is sent as "1".
        GetRequest schoolReq = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_SCHOOL_DATA)
                .addAcParams("school/searchSchool")
                .addParam("keyword", keyword)
                .addParam("page", String.valueOf(page))
                .addParam("cityName", cityName)
                .callback(callback)
                .addResultClass(SchoolBean.class);
        NetworkManager.getInstance().runTask(schoolReq);
    }

    /**
     * 获取学院
     *
     * @param callback
     * @param schoolId
     */
    public static void getAcademy(NetResultCallback callback, String schoolId) {
        // Shares the SchoolBean result class with getSchool, so academy results are parsed through
        // the same bean type.
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_ACADEMY_DATA)
                .addAcParams("school/getAcademy")
                .addParam("schoolId", schoolId)
                .callback(callback)
                .addResultClass(SchoolBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 获取标签
     *
     * @param callback
     */
    public static void getTagData(NetResultCallback callback) {
        // The only parameter besides the action is the current user's id, read from
        // UserInfoManager at call time.
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_TAG_DATA)
                .addAcParams("userInfo/userLabels")
                .addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()))
                .callback(callback)
                .addResultClass(TagBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 添加标签
     *
     * @param callback
     * @param label
     */
    public static void addTag(NetResultCallback callback, String label) {
        // TAG_ADD_TAG_DATA has the value of TAG_CHANGE_PASSWORD, which changePassword uses.
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_ADD_TAG_DATA)
                .addAcParams("userInfo/createLabel")
                .addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()))
                .addParam("labelName", label)
                .callback(callback)
                .addResultClass(AddTagBean.class);
        // The label text is sent as given, together with the current user's id, and the reply is
        // parsed into AddTagBean.
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 更新用户封面
     *
     * @param callback
     */
    public static void updateUserCover(NetResultCallback callback, String id) {
        // The id is sent as given under "id", and the callback receives only a ResultBean.
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_UPDATE_USER_COVER)
                .addAcParams("userInfo/updateUserCover")
                .addParam("id", id)
                .callback(callback)
                .addResultClass(ResultBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 更改关系
     *
     * @param callback
     * @param targetId
     */
    public static void changeUserRelation(NetResultCallback callback, String targetId, int type) {
        // type is sent as its decimal text, and this method gives no meaning to particular values.
        // The reply is parsed into AttentionUserBean.
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_CHANGE_USER_RELATION)
                .addAcParams("friend/userRelation")
                .addParam("toUserId", targetId)
                .addParam("type", String.valueOf(type))
                .callback(callback)
                .addResultClass(AttentionUserBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 加载用户动态数据
     *
     * @param callback
     * @param uid
     * @param addTime
     * @param recentId
     * @param refresh
     * @param isFirst
     */
    public static void getUserDynamicData(NetResultCallback callback, String uid, Long addTime, int recentId, String refresh, boolean isFirst) {
        // uid must not be null, because equals is called on it. Both branches always send the
        // current user's id as "uid", and "targetUserId" is added only when uid differs from the
        // current user. The first page sends no paging fields, and every page uses TAG_GET_USER_DYNAMIC_DATA.
        GetRequest request;
        // isFirst picks between two builders that differ only in the three paging fields; both use
        // the same action, tag and result class.
        if (isFirst) {
            request = NetworkManager.getInstance()
                    .get()
                    .url(NetworkConfig.COMMAN_NET_API)
                    .tag(NetworkConfig.TAG_GET_USER_DYNAMIC_DATA)
                    .addAcParams("share/userShares")
                    .callback(callback)
                    .addResultClass(UserSelfDynamicBean.class);
            // Equality is a plain string comparison against String.valueOf of the current id. So
            // "42" matches a current uid of 42, but " 42" or "042" do not and would be sent as a
            // targetUserId.
            if (uid.equals(String.valueOf(UserInfoManager.getInstance().getUid()))) {
                request.addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()));
            } else {
                request.addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()));
                request.addParam("targetUserId", uid);
            }
        } else {
            // addTime is a boxed Long, and String.valueOf on a null Long yields the text "null",
            // which is then sent as the addTime value. recentId 0 is sent as "0", and refresh is
            // sent as given.
            request = NetworkManager.getInstance()
                    .get()
                    .url(NetworkConfig.COMMAN_NET_API)
                    .tag(NetworkConfig.TAG_GET_USER_DYNAMIC_DATA)
                    .addAcParams("share/userShares")
                    .addParam("addTime", String.valueOf(addTime))
                    .addParam("recentId", String.valueOf(recentId))
                    .addParam("refresh", refresh)
                    .callback(callback)
                    .addResultClass(UserSelfDynamicBean.class);
            // The same uid check is used as in the first-page branch, so a later page for another
            // user also carries both "uid" and "targetUserId".
            if (uid.equals(String.valueOf(UserInfoManager.getInstance().getUid()))) {
                request.addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()));
            } else {
                request.addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()));
                request.addParam("targetUserId", uid);
            }
        }
        // Only one of the two branches has assigned request by this point, so exactly one request
        // is run per call.
        NetworkManager.getInstance().runTask(request);
    }

    /**
     * 编辑相册-换位
     *
     * @param callback
     * @param ids
     * @param indexes
     */
    public static void moveItem(NetResultCallback callback, String ids, String indexes) {
        // ids and indexes are passed through as two preformatted strings, and any pairing between
        // their entries is up to the caller. swapAlbum calls the same userInfo/swapAlbumImage
        // action, but by POST with startIndex instead of imgIndexes.
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_MOVE_USER_ALBUM)
                .addAcParams("userInfo/swapAlbumImage")
                .addParam("imgIds", ids)
                .addParam("imgIndexes", indexes)
                .callback(callback)
                .addResultClass(AttentionUserBean.class);
        // The reply is parsed into AttentionUserBean, the same class changeUserRelation uses.
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 修改密码
     *
     * @param callback
     * @param oldPwd
     * @param newPwd
     */
    public static void changePassword(NetResultCallback callback, String oldPwd, String newPwd) {
        // Both passwords are added as ordinary request parameters, exactly as given, before the
        // request is handed to the encrypting runner below.
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_CHANGE_PASSWORD)
                .addAcParams("user/modifyPwd")
                .addParam("oldPwd", oldPwd)
                .addParam("newPwd", newPwd)
                .callback(callback)
                .addResultClass(ModifyPasswordBean.class);

        // This request goes through EncryptNetworkManager.runEncryptTask rather than
        // NetworkManager.runTask like the others. Its tag has the same value as addTag's
        // TAG_ADD_TAG_DATA.
        EncryptNetworkManager.getInstance().runEncryptTask(getRequest);
    }

    /**
     * 首次登陆补充信息
     *
     * @param callback
     * @param uploadListener
     * @param nickName
     * @param sex
     * @param avatar
     */
    public static void completeUserInfo(NetResultCallback callback, MultiFileRequest.OnUploadListener uploadListener, String nickName, int sex, File avatar) {
        // Nick and sex travel together with the avatar in one multipart request. sex is turned
        // into text by concatenation, so 1 becomes "1".
        MultiFileRequest request = NetworkManager
                .getInstance()
                .multiFileUpload()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_USER_COMPLETE_INFO)
                .addAcParams("userInfo/updateBasicInfo")
                .addParam("nick", nickName)
                .addParam("sex", sex + "")
                .callback(callback)
                .uploadCallback(uploadListener)
                .addResultClass(CompleteInfoBean.class);

        // avatar must not be null, since exists is called on it. A path with no file behind it
        // still runs the request, sending nick and sex without an image.
        if (avatar.exists()) {
            request.addFile("avatarImage", avatar);
        }
        // Unlike uploadPhoto, the single file goes under the fixed field "avatarImage" with no
        // index.
        NetworkManager.getInstance().runTask(request);
    }

    /**
     * 他人资料-好友设置
     *
     * @param callback
     * @param toUserId
     */
    public static void friendSetting(NetResultCallback callback, String toUserId) {
        // Sends both the other user's id and the current user's id, and parses the reply into
        // FriendSettingBean.
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_FRIEND_SETTING)
                .addAcParams("friend/friendSetting")
                .addParam("toUserId", toUserId)
                .addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()))
                .callback(callback)
                .addResultClass(FriendSettingBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 修改备注昵称
     *
     * @param callback
     * @param toUserId
     * @param remarkName
     */
    public static void remarkName(NetResultCallback callback, String toUserId, String remarkName) {
        // Unlike friendSetting, no "uid" is added here, though the result class is the same
        // FriendSettingBean.
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_REMARK_NAME)
                .addAcParams("friend/remarkUserNick")
                .addParam("toUserId", toUserId)
                .addParam("remarkName", remarkName)
                .callback(callback)
                .addResultClass(FriendSettingBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 拉黑/清除关系
     *
     * @param callback
     * @param toUserId
     * @param type
     */
    public static void deFriend(NetResultCallback callback, String toUserId, int type) {
        // type is sent as decimal text alongside both user ids; this method does not define which
        // values mean blocking or clearing.
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_DE_FRIEND)
                .addAcParams("friend/defriend")
                .addParam("toUserId", toUserId)
                .addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()))
                .addParam("type", String.valueOf(type))
                .callback(callback)
                .addResultClass(ResultBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 把相册0位替换
     *
     * @param callback
     * @param startIndex
     * @param imgIds
     */
    public static void swapAlbum(NetResultCallback callback, int startIndex, String imgIds) {
        // This is the only POST in the class; startIndex and imgIds go into the request body
        // through addBodyParam rather than into the query. startIndex is concatenated to text, so
        // 0 is sent as "0".
        PostStringRequest getRequest = NetworkManager.getInstance()
                .post()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_SWAP_ALBUM)
                .addAcParams("userInfo/swapAlbumImage")
                .addBodyParam("startIndex", startIndex + "")
                .addBodyParam("imgIds", imgIds)
                .callback(callback)
                .addResultClass(ResultBean.class);
        // Although it shares an action with moveItem, this reply is parsed into ResultBean, not
        // AttentionUserBean.
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 清理消息记录
     *
     * @param callback
     */
    public static void cleanMessage(NetResultCallback callback) {
        // The type is fixed at "1", so callers cannot choose another value through this method;
        // only the current user's id varies.
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_CLEAN_MESSAGE)
                .addAcParams("message/deleteUserMessages")
                .addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()))
                .addParam("type", String.valueOf("1"))
                .callback(callback)
                .addResultClass(ResultBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 获取分享数据
     *
     * @param callback
     */
    public static void getShareData(NetResultCallback callback) {
        // Only the current user's id is sent, and the reply is parsed as ShareBean.
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_SHARE_DATA)
                .addAcParams("micro/getShareAppInfo")
                .addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()))
                .callback(callback)
                .addResultClass(ShareBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 获取用户的表情列表
     *
     * @param callback
     */
    public static void loadEmojiData(NetResultCallback callback) {
        // Sends no parameters of its own beyond the action, so the result depends only on the
        // session the network layer carries.
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .tag(NetworkConfig.TAG_DOWNLOAD_EMOJI_DATA)
                .url(NetworkConfig.COMMAN_NET_API)
                .addAcParams("emoji/getMyEmoji")
                .callback(callback)
                .addResultClass(EmojiDataBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 删除表情
     *
     * @param callback
     * @param type
     * @param link
     */
    public static void deleteEmojiData(NetResultCallback callback, int type, String link) {
        // type is concatenated to text, so 2 becomes "2", and link is sent as given.
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .tag(NetworkConfig.TAG_EMOJI_DELETE)
                .url(NetworkConfig.COMMAN_NET_API)
                .addAcParams("emoji/deleteEmoji")
                .addParam("type", type + "")
                .addParam("link", link)
                .callback(callback)
                .addResultClass(ResultBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 添加表情
     *
     * @param callback
     * @param type
     * @param link
     */
    public static void addEmoji(NetResultCallback callback, int type, String link) {
        // Sends the same parameters as deleteEmojiData, but the reply is parsed into
        // CollectEmojiBean rather than a plain ResultBean.
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .tag(NetworkConfig.TAG_EMOJI_ADD)
                .url(NetworkConfig.COMMAN_NET_API)
                .addAcParams("emoji/addEmoji")
                .addParam("type", type + "")
                .addParam("link", link)
                .callback(callback)
                .addResultClass(CollectEmojiBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 上传表情
     *
     * @param callback
     * @param file
     * @param messageId
     */
    public static void uploadEmoji(NetResultCallback callback, File file, String messageId) {
        // No upload listener is registered here, unlike uploadPhoto and completeUserInfo, so only
        // the result callback is set.
        MultiFileRequest request = NetworkManager
                .getInstance()
                .multiFileUpload()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_UPLOAD_EMOJI)
                .addAcParams("emoji/uploadEmoji")
                .addParam("messageId", messageId)
                .callback(callback)
                .addResultClass(UploadEmojiBean.class);

        // file must not be null, since exists is called on it. If the file is missing, the request
        // still runs, carrying only messageId.
        if (file.exists()) {
            request.addFile("uploadEmoji", file);
        }
        NetworkManager.getInstance().runTask(request);
    }

    /**
     * 我的点赞列表
     *
     * @param callback
     * @param page
     */
    public static void loadMyThumbList(NetResultCallback callback, int page) {
        // The page parameter is added after the callback.
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .tag(NetworkConfig.TAG_LOAD_MY_THUMB_LIST)
                .url(NetworkConfig.COMMAN_NET_API)
                .addAcParams("message/myPraiseMessages")
                .callback(callback)
                .addParam("page", "" + page)
                .addResultClass(MyThumbBean.class);
        // The page is concatenated onto an empty string, so page 1 is sent as "1", and the reply
        // is parsed into MyThumbBean.
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 清空我的点赞列表
     *
     * @param callback
     * @param type
     */
    public static void clearMyThumbList(NetResultCallback callback, int type) {
        // type is sent as decimal text, so 0 becomes "0"; the reply is a plain ResultBean.
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .tag(NetworkConfig.TAG_CLEAR_MY_THUMB_LIST)
                .url(NetworkConfig.COMMAN_NET_API)
                .addAcParams("message/deletePraiseMessages")
                .addParam("type", "" + type)
                .callback(callback)
                .addResultClass(ResultBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 忽略所有关注动态
     *
     * @param callback
     */
    public static void ignoreFocus(NetResultCallback callback) {
        // Takes only the callback and adds no parameters beyond the action.
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .tag(NetworkConfig.TAG_CLEAR_IGORE_FOUCE)
                .url(NetworkConfig.COMMAN_NET_API)
                .addAcParams("share/ignoreFocus")
                .callback(callback)
                .addResultClass(ResultBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 群组详情
     *
     * @param callback
     * @param groupId
     */
    public static void getGroupDetail(NetResultCallback callback, String groupId) {
        // groupId is sent as given along with the current user's id, and the reply is parsed into
        // GroupBean.
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_GROUP_DETAIL)
                .addAcParams("EasemobGroup/getGroupDetail")
                .addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()))
                .addParam("groupId", groupId)
                .callback(callback)
                .addResultClass(GroupBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 群组-修改消息免打扰属性
     *
     * @param callback
     * @param groupId
     * @param isNotDisturb
     */
    public static void updateGroupDisturb(NetResultCallback callback, String groupId, int isNotDisturb) {
        // isNotDisturb is an int sent as decimal text, so 1 becomes "1"; the current user's id and
        // the group id go with it.
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_UPDATE_GROUP_INFO)
                .addAcParams("EasemobGroup/updateGroupInfo")
                .addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()))
                .addParam("groupId", groupId)
                .addParam("isNotDisturb", String.valueOf(isNotDisturb))
                .callback(callback)
                .addResultClass(ResultBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 修改群组成员
     *
     * @param groupId
     * @param type
     * @param members
     */
    public static void updateGroupMembers(String groupId, int type, String members) {
        // The method takes no callback and sets none, so the builder chain moves from the last
        // addParam straight to addResultClass. members is passed through as one string, and type
        // as decimal text.
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_UPDATE_GROUP_MEMBERS)
                .addAcParams("EasemobGroup/updateGroupMembers")
                .addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()))
                .addParam("groupId", groupId)
                .addParam("type", String.valueOf(type))
                .addParam("members", members)
                .addResultClass(ResultBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 根据用户id获取群成员信息
     *
     * @param callback
     * @param uids
     */
    public static void getGroupUserInfo(NetResultCallback callback, String uids) {
        // uids is sent as one string under "targetIds", so any list format inside it comes from
        // the caller.
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_GROUP_USER_INFO)
                .addAcParams("EasemobGroup/getGroupUserInfo")
                .addParam("targetIds", uids)
                .callback(callback)
                .addResultClass(GroupUserInfoBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 获取群主题列表
     *
     * @param callback
     * @param groupId
     * @param page
     */
    public static void getGroupThemeList(NetResultCallback callback, String groupId, int page) {
        // The page is sent as text with the group id and the current user's id, and the reply is
        // parsed into GroupThemeListBean.
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_GROUP_THEME_LIST)
                .addAcParams("EasemobGroup/groupThemeList")
                .addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()))
                .addParam("groupId", groupId)
                .addParam("page", String.valueOf(page))
                .callback(callback)
                .addResultClass(GroupThemeListBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 获取群主题图片
     *
     * @param callback
     * @param themeId
     * @param page
     */
    public static void getGroupThemeImages(NetResultCallback callback, long themeId, int page) {
        // themeId is a long sent through String.valueOf, so 7 becomes "7"; the page is encoded the
        // same way.
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_GROUP_THEME_IMAGES)
                .addAcParams("EasemobGroup/groupThemeImages")
                .addParam("uid", String.valueOf(UserInfoManager.getInstance().getUid()))
                .addParam("themeId", String.valueOf(themeId))
                .addParam("page", String.valueOf(page))
                .callback(callback)
                .addResultClass(GroupThemeImagesBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 请求授权
     *
     * @param callback
     * @param toUserId
     * @param type
     */
    public static void grantRequest(NetResultCallback callback, String toUserId, String type) {
        // type is already a String here and is sent unchanged under "grantType"; the reply is a
        // plain ResultBean.
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .tag(NetworkConfig.TAG_GRANT_REQUEST)
                .url(NetworkConfig.COMMAN_NET_API)
                .addAcParams("userInfo/grantApply")
                .addParam("toUserId", toUserId)
                .addParam("grantType", type)
                .callback(callback)
                .addResultClass(ResultBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 获取聊天详情的群成员
     *
     * @param callback
     * @param groupId
     * @param part
     */
    public static void getGroupMembers(NetResultCallback callback, String groupId, int part) {
        // This uses TAG_GET_GROUP_MEMBERS, and sendChatEmoji uses the same tag.
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .tag(NetworkConfig.TAG_GET_GROUP_MEMBERS)
                .url(NetworkConfig.COMMAN_NET_API)
                .addAcParams("EasemobGroup/getGroupMembers")
                .addParam("groupId", groupId)
                .addParam("part", part + "")
                .callback(callback)
                .addResultClass(GroupUserInfoBean.class);
        // part is concatenated to text, so 1 becomes "1". The reply uses GroupUserInfoBean, the
        // same class getGroupUserInfo uses.
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 记录表情发送
     *
     * @param callback
     * @param groupId
     * @param link
     */
    public static void sendChatEmoji(NetResultCallback callback, String groupId, String link) {
        // This shares TAG_GET_GROUP_MEMBERS with getGroupMembers.
        GetRequest getRequest = NetworkManager.getInstance()
                .get()
                .tag(NetworkConfig.TAG_GET_GROUP_MEMBERS)
                .url(NetworkConfig.COMMAN_NET_API)
                .addAcParams("emoji/sendChatEmoji")
                .addParam("groupId", groupId)
                .addParam("link", link)
                .callback(callback)
                .addResultClass(ResultBean.class);
        // The group id and link are sent as given, and the callback receives only a ResultBean.
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * 获取喜欢自己的信息
     */
    public static void getLikeMeData(NetResultCallback callback, int page) {
        // The page is concatenated to text, so page 2 is sent as "2", and the reply is parsed into
        // LikeMeBean.
        GetRequest getRequest = NetworkManager
                .get()
                .tag(NetworkConfig.TAG_GET_LIKE_ME)
                .url(NetworkConfig.COMMAN_NET_API)
                .addAcParams("userInfo/userLikesMe")
                .addParam("page", "" + page)
                .callback(callback)
                .addResultClass(LikeMeBean.class);
        NetworkManager.getInstance().runTask(getRequest);
    }

    /**
     * @param type     1动态 2资料
     * @param callback
     */
    public static void getMyLikeData(NetResultCallback callback, int type, int page) {
        // Only type 1 selects TAG_GET_MY_LIKE_DYNAMIC and parses into MyLikeDynamicBean. Any other value, such as
        // 2, selects TAG_GET_MY_LIKE_INFOR and MyLikeInforBean. The raw type is sent unchanged either way.
        GetRequest getRequest = NetworkManager
                .get()
                .tag(type == 1 ? NetworkConfig.TAG_GET_MY_LIKE_DYNAMIC : NetworkConfig.TAG_GET_MY_LIKE_INFOR)
                .url(NetworkConfig.COMMAN_NET_API)
                .addAcParams("message/myLikesList")
                .addParam("type", "" + type)
                .addParam("page", "" + page)
                .callback(callback)
                .addResultClass(type == 1 ? MyLikeDynamicBean.class : MyLikeInforBean.class);
        // The tag and result class are chosen by the same type == 1 test, so for any type they
        // always pair up: the dynamic tag with MyLikeDynamicBean, or the information tag with
        // MyLikeInforBean.
        NetworkManager.getInstance().runTask(getRequest);
    }
}
