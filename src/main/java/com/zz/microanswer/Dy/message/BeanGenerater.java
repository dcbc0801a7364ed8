/*
 * Turns incoming chat-message JSON into UserChatDetailBean rows, stores them in the local chat
 * database, keeps the matching conversation-list row in step, and announces changes over EventBus.
 * parseMsg builds the bean with jsonToBean and unpacks its type-specific content, then hands it to
 * post, which drops known message ids and calls updateUserList to find or create the list row.
 * addToListDBAndPost then sets that row's preview, unread count and notification. Several paths
 * finish later in onResult or onFailure, after a voice download, a user-info or group-detail
 * fetch, or a share-card fetch. Those callbacks read the bean and cardChatListBean fields, so a
 * later parseMsg or post on the same instance replaces the message they act on.
 */
package com.zz.microanswer.Dy.message;

import android.text.TextUtils;

import com.zz.microanswer.Dy.common.ChatConfigs;
import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.bean.ActivityContentInfoBean;
import com.zz.microanswer.core.message.bean.CommonEvent;
import com.zz.microanswer.core.message.bean.DynamicCardBean;
import com.zz.microanswer.core.message.bean.ReportBean;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.bean.ChatUserInfoBean;
import com.zz.microanswer.core.user.bean.GroupBean;
import com.zz.microanswer.core.user.bean.MsgNotifyBean;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.GroupDetailBean;
import com.zz.microanswer.db.chat.bean.ShareInfoBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.bean.UserContactBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.ChatUserListDaoHelper;
import com.zz.microanswer.db.chat.helper.GroupDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.db.chat.helper.UserContactHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.utils.GsonUtils;
import com.zz.microanswer.utils.NotifyUtils;
import com.zz.microanswer.utils.SPUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * - 通用消息
 * type : 1
 * - 图片消息
 * type : 2
 * - 语音消息
 * type : 3
 * - 地图消息
 * type : 4
 * - 授权消息
 * type:5
 * - 表情消息
 * type:6
 * - 活动消息
 * type:7
 * - 举报消息
 * type:8
 */

public class BeanGenerater implements NetResultCallback{

    /**
     * The message in progress. parseMsg and post set it, and every network callback reads it, so
     * it must still be the message a request was started for when that request answers.
     */
    private UserChatDetailBean bean;
    /**
     * The conversation-list row saved by updateUserList just before a share-card fetch starts. The
     * card branch of onResult and onFailure finish updating this row.
     */
    private ChatListBean cardChatListBean;

    /** 解析消息 */
    public void parseMsg(JSONObject jsonObject){

        // jsonToBean always returns a new bean, so the switch can read the content type directly.
        // Unknown types still produce a bean and reach the default branch.
        bean = jsonToBean(jsonObject);

        switch (bean.getContentType()){

            case ChatConfigs.TYPE_MSG_TEXT:
                ChatManager.getInstance().changeHttpText(bean);
                post(bean);
                break;
            case ChatConfigs.TYPE_MSG_PICTURE:
                // Picture content is comma-separated: index 0 is the width, index 1 the height and
                // index 3 the big image; index 2 is not read. For example "640,480,s,big.jpg"
                // gives imgWidth 640 and imgHeight 480. Fewer than four parts or a non-numeric
                // size leaves the switch without posting, so the message is dropped.
                String[] imagesParams = bean.getContent().split(",");
                if (imagesParams.length < 4) {
                    break;
                }
                try {
                    bean.imgHeight = Integer.valueOf(imagesParams[1]);
                    bean.imgWidth = Integer.valueOf(imagesParams[0]);
                } catch (NumberFormatException e) {
                    break;
                }
                bean.bigImg = imagesParams[3];
                post(bean);
                break;
            // The voice message is not posted here. It reaches post only from onResult, with its
            // content replaced by the local file path.
            case ChatConfigs.TYPE_MSG_AUDIO:
                // 语音文件还没有下载下来，追加下载
                doweloadAudio(bean.getContent());
                break;
            case ChatConfigs.TYPE_MSG_MAP:
                // Map content uses index 0 for longitude, 1 for latitude, 2 for the place name and
                // 3 for the image. For example "116.4,39.9,Park,map.png" gives lng 116.4 and lat
                // 39.9. As with pictures, short or non-numeric content drops the message.
                String[] mapParams = bean.getContent().split(",");
                if (mapParams.length < 4) {
                    break;
                }
                try {
                    bean.lat = Double.valueOf(mapParams[1]);
                    bean.lng = Double.valueOf(mapParams[0]);
                } catch (NumberFormatException e) {
                    break;
                }
                bean.mapName = mapParams[2];
                bean.bigImg = mapParams[3];
                post(bean);
                break;
            case ChatConfigs.TYPE_MSG_JURISDICATION:
                // grant1 gets whoSend 1, the value the share card uses when the current user owns
                // the share. grant2 and grant3 get 2. Any other content keeps the 2 that
                // jsonToBean set.
                switch (bean.getContent()){
                    case "grant1":
                        bean.setWhoSend(1);
                        break;
                    case "grant2":
                    case "grant3":
                        bean.setWhoSend(2);
                        break;

                }
                // The share id comes from the fourth dash-separated part of conversationId and
                // replaces the shareId read from JSON. "a-b-c-42" gives 42. Three or fewer parts,
                // or a non-numeric part, give 0, which sends the message down the non-share paths
                // of updateUserList.
                String[] ids = bean.getConversationId().split("-");
                long shareId = 0;
                if(ids.length > 3){
                    try {
                        shareId = Long.valueOf(ids[3]);
                    } catch (NumberFormatException e) {
                        shareId = 0;
                    }
                }
                bean.setShareId(shareId);
                post(bean);
                break;
            case ChatConfigs.TYPE_MSG_FACE:
                // Face content needs at least width and height. The optional third and fourth
                // parts fill bigImg and mapName, so "10,20" is posted with neither set.
                String[] faceParams = bean.getContent().split(",");
                if (faceParams.length < 2) {
                    break;
                }
                try {
                    bean.imgHeight = Integer.valueOf(faceParams[1]);
                    bean.imgWidth = Integer.valueOf(faceParams[0]);
                } catch (NumberFormatException e) {
                    break;
                }
                if(faceParams.length>2){
                    bean.bigImg = faceParams[2];
                }
                if(faceParams.length>3){
                    bean.mapName = faceParams[3];
                }
                post(bean);
                break;
            case ChatConfigs.TYPE_MSG_ACTIVITY:
                // The nested contentInfo object replaces content, so the stored row keeps its JSON
                // text, and the parsed bean supplies the list preview. Without contentInfo the
                // message is still posted, and the preview falls back to a fixed string.
                JSONObject activityInfo = jsonObject.optJSONObject("contentInfo");
                if(activityInfo != null){
                    bean.setContent(activityInfo.toString());
                    bean.contentInfo = GsonUtils.getInstance().fromBean(activityInfo.toString(), ActivityContentInfoBean.class);
                }
                post(bean);
                break;
            case ChatConfigs.TYPE_MSG_REPORT:
                // Handled like the activity case. The parsed ReportBean is attached, while the
                // list preview always uses the fixed report string.
                JSONObject reportInfo = jsonObject.optJSONObject("contentInfo");
                if(reportInfo != null){
                    bean.setContent(reportInfo.toString());
                    bean.reportBean = GsonUtils.getInstance().fromBean(reportInfo.toString(), ReportBean.class);
                }
                post(bean);
                break;
            default:
                // Unrecognised types are never stored. Only a CommonEvent with type 2 is posted.
                CommonEvent event = new CommonEvent();
                event.type = 2;
                EventBus.getDefault().post(event);
                break;
        }

    }

    // 下载好友语音文件
    private void doweloadAudio(String url) {

        // The file name is the friend-audio folder plus the URL's hash code, so the same URL
        // always maps to the same local file.
        String fileName = UserChatHelper.getInstance().getmChatFirendAudioPath() + url.hashCode() + ".mp3";
        // A URL made only of spaces skips the download, and the voice message is then never
        // stored.
        if (url != null && url.replaceAll(" ", "").length() > 0) {
            // TAG_DOWNLOAD_AUDIO is what onResult switches on to reach the audio branch once the
            // file is written to fileName.
            GetRequest getRequest = NetworkManager.getInstance().get()
                    .url(url)
                    .file(fileName)
                    .addResultClass(ResultBean.class).
                            callback(this).tag(NetworkConfig.TAG_DOWNLOAD_AUDIO);
            //提交任务，即可执行
            NetworkManager.getInstance().runTask(getRequest);
        }
    }

    /**
     * The opt getters return "" or 0 for missing keys instead of throwing, so absent fields become
     * empty values. whoSend starts at 2, the received side.
     */
    public static UserChatDetailBean jsonToBean(JSONObject msgJson){
        UserChatDetailBean bean = new UserChatDetailBean();
        bean.setWhoSend(2);
        bean.setContent(msgJson.optString("content"));
        bean.setTargetUserId(msgJson.optLong("targetUserId"));
        // addTime is in seconds. Multiplying by 1000 and adding 999 places the message at the end
        // of that second, so 1500 becomes 1500999.
        bean.setMsgTime(msgJson.optLong("addTime") * 1000 + 999);//后面以999补全
        bean.setContentType(msgJson.optInt("contentType"));
        bean.setMsgId(msgJson.optString("messageId"));
        bean.setShareUid(msgJson.optLong("shareUid"));
        bean.setShareId(msgJson.optLong("shareId"));
        bean.setConversationId(msgJson.optString("conversationId"));

        // shareInfo is set only when the key exists; otherwise the bean keeps its default.
        if (msgJson.has("shareInfo")){
            bean.setShareInfo(msgJson.optString("shareInfo"));
        }
        bean.setAudioTime(msgJson.optInt("voiceSeconds"));
        // Type 3, the voice type in the class list, gets status 1. Every other type gets
        // MSG_STATUS_SUCCESS.
        if (msgJson.optInt("contentType") == 3){
            bean.setMsgStatus(1);
        }else{
            bean.setMsgStatus(ChatConfigs.MSG_STATUS_SUCCESS);
        }
        return bean;
    }

    /**
     * Also called by the audio callback after download. Storing the bean in the field first makes
     * any request started below answer for this message.
     */
    public void post(UserChatDetailBean bean){

        this.bean = bean;

        // 去重判断
        UserChatDetailBean existCheck = ChatDetailDaoHelper.getInstance().queryByMsgId(bean.getMsgId());
        // A message id already in the chat table ends processing here, so a redelivered message is
        // neither stored nor announced twice.
        if (existCheck != null){
            return;
        }else {
            ChatListBean updateBean;
            // An empty group id marks a private chat, found by target user id. Otherwise the list
            // row is found by group id.
            if(TextUtils.isEmpty(bean.getGroupId())){
                updateBean = ChatUserListDaoHelper.getInstance().query(bean.getTargetUserId());
            }else{
                updateBean = ChatUserListDaoHelper.getInstance().queryByGroupId(bean.getGroupId());
            }
            // updateUserList returns false only when it has started a share-card fetch; that
            // callback later posts the bean or vibrates. On true, an open chat with this user
            // receives the bean over EventBus; otherwise the phone vibrates.
            if(updateUserList(updateBean,bean)){
                if (ChatManager.getInstance().isChatting(bean.getTargetUserId())){
                    EventBus.getDefault().post(bean);
                }else{
                    NotifyUtils.getInstance().msgVibrator();
                }
            }
        }
    }

    /**
     * Returns true when the message was stored or handed to a later step, and false only while a
     * share card is loading. A null updateBean means no list row exists yet, which selects one of
     * the creation paths.
     */
    public boolean updateUserList(ChatListBean updateBean, UserChatDetailBean bean) {
        if (updateBean == null) {
            // With no list row and a non-zero share id, ReapperDynamicHelper takes the message,
            // and this method returns before its own final insert.
            if (bean.getShareId() != 0){
                new ReapperDynamicHelper().reapper(bean);
                return true;
            }else{
                //查找好友列表,有的话，直接发送通知，保存到本地
                UserContactBean contactBean;
                // A known contact yields a fresh row with the contact's avatar and nick. It is
                // passed with update false, so it is inserted with one unread message, and the
                // message is stored at the end of this method.
                if(TextUtils.isEmpty(bean.getGroupId())){
                    contactBean = UserContactHelper.getInstance().query(bean.getTargetUserId()+"");
                }else{
                    contactBean = UserContactHelper.getInstance().queryByGroupId(bean.getGroupId());
                }
                if (contactBean != null) {
                    ChatListBean contactListBean = new ChatListBean();
                    contactListBean.setAvatar(contactBean.getAvatar());
                    contactListBean.setNick(contactBean.getNick());
                    contactListBean.setTargetUserId(bean.getTargetUserId());
                    contactListBean.msgState = 1;
                    contactListBean.setChatNum(0);
                    contactListBean.setGroupId(bean.getGroupId());
                    addToListDBAndPost(bean, contactListBean, false);
                } else {
                    ChatListBean list;

                    if(TextUtils.isEmpty(bean.getGroupId())){
                        list = ChatUserListDaoHelper.getInstance().query(bean.getTargetUserId());
                    }else{
                        list = ChatUserListDaoHelper.getInstance().queryByGroupId(bean.getGroupId());
                    }

                    // 会话列表不存在, 但是正在进行会话, 直接填充
                    if (list == null) {
                        // When the open chat matches this message's target user and share id,
                        // ChatManager's row is reused. It is inserted here and then updated by
                        // addToListDBAndPost, because update is true.
                        if (ChatManager.getInstance().getChatListBean() != null &&
                                bean.getTargetUserId().longValue() == ChatManager.getInstance().getTargetUid() && bean.getShareId().longValue() == ChatManager.getInstance().getShareId()) {
                            ChatListBean contactListBean = ChatManager.getInstance().getChatListBean();
                            contactListBean.msgState = 1;
                            contactListBean.setUnReadCount(0);
                            contactListBean.setTargetUserId(bean.getTargetUserId());
                            contactListBean.setGroupId(bean.getGroupId());
                            contactListBean.setConversationId(bean.getConversationId());
                            ChatUserListDaoHelper.getInstance().insert(contactListBean);
                            addToListDBAndPost(bean, contactListBean, true);
                        } else {
                            // Otherwise a bare row without name or avatar is inserted at once, so
                            // the user-info and group-detail callbacks can find it by conversation
                            // id or group id.
                            ChatListBean newListBean = new ChatListBean();
                            newListBean.setConversationId(bean.getConversationId());
                            newListBean.setTargetUserId(bean.getTargetUserId());
                            newListBean.setGroupId(bean.getGroupId());
                            newListBean.setUnReadCount(0);
                            newListBean.setChatNum(0);
                            ChatUserListDaoHelper.getInstance().insert(newListBean);
                            //服务器获取信息，更新昵称和头像

                            if(TextUtils.isEmpty(bean.getGroupId())){
                                // The TAG_GET_OTHER_USER_INFOR branch of onResult fills the nick
                                // and avatar and stores this message.
                                UserManager.getUserInfo(this, bean.getTargetUserId());
                            }else{
                                // When the group is already cached locally, its first entry
                                // supplies the name, avatar and theme. The message is stored right
                                // here, without a network round trip.
                                List<GroupDetailBean> groupDetailBeenList = GroupDetailDaoHelper.getInstance().queryByGroupId(bean.getGroupId());
                                if (groupDetailBeenList != null && groupDetailBeenList.size() != 0) {
                                    GroupDetailBean groupDetailBean = groupDetailBeenList.get(0);
                                    newListBean.setGroupId(groupDetailBean.getGroupId());
                                    newListBean.setAvatar(groupDetailBean.getGroupAvatar());
                                    newListBean.setNick("【" + groupDetailBean.getName() + "】" + groupDetailBean.getGroupTheme());
                                    newListBean.msgState = 1;
                                    ChatDetailDaoHelper.getInstance().insert(bean);
                                    addToListDBAndPost(bean, newListBean, true);
                                } else {
                                    // The group result branch stores the message once the
                                    // group's name and avatar arrive.
                                    UserManager.getGroupDetail(this, bean.getGroupId());
                                }
                            }
                            // Returning here skips the final insert, because each of these paths
                            // stores the message itself, either just above or in a callback.
                            return true;
                        }
                    }
                }
            }
        } else {
            // 带分享的消息先插入动态卡片
            if (bean.getShareId() != 0){
                // queryByType finds an existing card row for this user and share, so only the
                // first message about a share creates a card.
                if(ChatDetailDaoHelper.getInstance().queryByType(bean.getTargetUserId(), bean.getShareId()) == null){
                    UserChatDetailBean card = new UserChatDetailBean();
                    card.setTargetUserId(bean.getTargetUserId());
                    // The card counts as sent by the current user when the share's owner is that
                    // user.
                    card.setWhoSend(bean.getShareUid() == UserInfoManager.getInstance().getUid() ? 1 : 2);
                    card.setContent("");
                    card.setContentType(ChatConfigs.TYPE_MSG_CARD);
                    card.setMsgTime(bean.getMsgTime());
                    card.setMsgStatus(1);
                    card.setShareId(bean.getShareId());
                    card.setShareUid(bean.getShareUid());
                    // The card borrows the message id for now. Both card callbacks replace it with
                    // a random UUID before inserting the message, so only the message row keeps
                    // this id.
                    card.setMsgId(bean.getMsgId());
                    card.setGroupId(bean.getGroupId());
                    card.setConversationId(bean.getConversationId());
                    ChatDetailDaoHelper.getInstance().insert(card);
                    // The row is kept in a field for the card callbacks. Returning false tells
                    // post to hold the chat event or vibration until the card data is handled.
                    this.cardChatListBean = updateBean;
                    loadDynamicCardInfo(bean.getShareId());
                    return false;
                }
            }
            // For an existing row, msgState 2 is set and update true is passed, so the unread
            // count grows from its stored value.
            updateBean.setGroupId(bean.getGroupId());
            updateBean.msgState = 2;
            addToListDBAndPost(bean, updateBean, true);
        }
        // Reached by the contact path, the open-chat path and the existing-row path. Each has
        // written its list row before the message itself is stored here.
        ChatDetailDaoHelper.getInstance().insert(bean);
        return true;
    }

    /**
     * Fills the row's preview, time, share fields and unread count, may show a notification, then
     * writes the row and posts it. update chooses between updating and inserting the row and
     * between incrementing the unread count and setting it to 1.
     */
    public void addToListDBAndPost(UserChatDetailBean bean, ChatListBean updateBean, boolean update) {

        // Non-text types show a fixed localised preview. Grant messages pick the text for grant1,
        // grant2 or grant3, and any other grant content leaves the old preview. Activities prefer
        // contentInfo.desc.
        switch (bean.getContentType()){
            case ChatConfigs.TYPE_MSG_AUDIO:
                updateBean.setLastContent(MaApplication.getGloablContext().getResources().getString(R.string.around_answer_voice));
                break;
            case ChatConfigs.TYPE_MSG_MAP:
                updateBean.setLastContent(MaApplication.getGloablContext().getResources().getString(R.string.chat_location));
                break;
            case ChatConfigs.TYPE_MSG_PICTURE:
                updateBean.setLastContent(MaApplication.getGloablContext().getResources().getString(R.string.chat_picture));
                break;
            case ChatConfigs.TYPE_MSG_JURISDICATION:
                if(bean.getContent().equals("grant1")){
                    updateBean.setLastContent(MaApplication.getGloablContext().getResources().getString(R.string.grant_text));
                }else if(bean.getContent().equals("grant2")){
                    updateBean.setLastContent(MaApplication.getGloablContext().getResources().getString(R.string.grant_answer_disagree_text));
                }else if(bean.getContent().equals("grant3")){
                    updateBean.setLastContent(MaApplication.getGloablContext().getResources().getString(R.string.grant_answer_text));
                }
                break;
            case ChatConfigs.TYPE_MSG_FACE:
                updateBean.setLastContent(MaApplication.getGloablContext().getResources().getString(R.string.chat_face));
                break;
            case ChatConfigs.TYPE_MSG_ACTIVITY:
                if(bean.contentInfo!=null){
                    updateBean.setLastContent(bean.contentInfo.desc);
                }else{
                    updateBean.setLastContent(MaApplication.getGloablContext().getResources().getString(R.string.chat_activity));
                }
                break;
            case ChatConfigs.TYPE_MSG_REPORT:
                updateBean.setLastContent(MaApplication.getGloablContext().getResources().getString(R.string.chat_report));
                break;
            case ChatConfigs.TYPE_GROUP_ADD_MEMBER:
                updateBean.setLastContent(MaApplication.getGloablContext().getResources().getString(R.string.chat_add_members));
                break;
            case ChatConfigs.TYPE_GROUP_DELETE_MEMBER:
                updateBean.setLastContent(MaApplication.getGloablContext().getResources().getString(R.string.chat_delete_members));
                break;
            default:
                updateBean.setLastContent(bean.getContent());
                break;
        }

        updateBean.setType(1);

        updateBean.setLastTime(bean.getMsgTime());
        updateBean.setShareId(bean.getShareId());
        updateBean.setShareUid(bean.getShareUid());
        updateBean.setTargetUserId(bean.getTargetUserId());
        updateBean.setConversationId(bean.getConversationId());

        // When this user's chat is not open, an existing row goes from 2 unread to 3, while a new
        // row (update false) gets 1. When it is open, the count drops to 0, unless the open row
        // has type 4, in which case it still increments.
        if (!ChatManager.getInstance().isChatting(bean.getTargetUserId())) {
            if (update) {
                updateBean.setUnReadCount(updateBean.getUnReadCount() + 1);
            } else {
                updateBean.setUnReadCount(1);
            }
        }else{
            if(ChatManager.getInstance().getChatListBean().getType() == 4) {
                updateBean.setUnReadCount(updateBean.getUnReadCount() + 1);
            }else {
                updateBean.setUnReadCount(0);
            }
        }

        // When the bean carries parsed share info, its time and text become the row's dynamic
        // fields.
        if(bean.shareInfoBean!=null){
            updateBean.setDynamicTime(bean.shareInfoBean.addTime);
            updateBean.setDynamic(bean.shareInfoBean.shareContent);
        }

        // 应用在后台时显示通知
        if(MaApplication.getInstance().getResumed() == 0 && bean.getWhoSend() == 2){
            // A notification appears only while the app is not resumed (getResumed() returns 0)
            // and the message came from the other side (whoSend 2). Its body is a fixed string per
            // type, or the raw content for other types.
            String content;
            switch (bean.getContentType()){
                case ChatConfigs.TYPE_MSG_AUDIO:
                    content = MaApplication.getGloablContext().getString(R.string.text_notify_new_audio_but);
                    break;
                case ChatConfigs.TYPE_MSG_MAP:
                    content = MaApplication.getGloablContext().getString(R.string.text_notify_new_location_but);
                    break;
                case ChatConfigs.TYPE_MSG_PICTURE:
                    content = MaApplication.getGloablContext().getString(R.string.text_notify_new_pic_but);
                    break;
                case ChatConfigs.TYPE_MSG_JURISDICATION:
                    content = MaApplication.getGloablContext().getString(R.string.text_notify_new_grant_but);
                    break;
                case ChatConfigs.TYPE_MSG_FACE:
                    content = MaApplication.getGloablContext().getString(R.string.text_notify_new_face_but);
                    break;
                case ChatConfigs.TYPE_MSG_ACTIVITY:
                    content = MaApplication.getGloablContext().getString(R.string.text_notify_new_activity_but);
                    break;
                case ChatConfigs.TYPE_MSG_REPORT:
                    content = MaApplication.getGloablContext().getString(R.string.text_notify_new_report_but);
                    break;
                case ChatConfigs.TYPE_GROUP_ADD_MEMBER:
                    content = MaApplication.getGloablContext().getString(R.string.text_notify_new_add_members);
                    break;
                case ChatConfigs.TYPE_GROUP_DELETE_MEMBER:
                    content = MaApplication.getGloablContext().getString(R.string.text_notify_new_delete_members);
                    break;
                default:
                    content = bean.getContent();
                    break;
            }
            NotifyUtils.getInstance().showNotification(updateBean, content, 0);
        }
        // Any unread count above zero posts a MsgNotifyBean with show true.
        if(updateBean.getUnReadCount() > 0){
            MsgNotifyBean msgNotify = new MsgNotifyBean();
            msgNotify.show = true;
            EventBus.getDefault().post(msgNotify);
        }
        // The contact path passes false, because its row is new. The open-chat path has already
        // inserted its row and passes true, so the row is updated rather than inserted twice.
        if(update){
            ChatUserListDaoHelper.getInstance().update(updateBean);
        }else{
            ChatUserListDaoHelper.getInstance().insert(updateBean);
        }

        // The row is posted only after the database write, so receivers see the stored state.
        EventBus.getDefault().post(updateBean);
    }

    /**
     * 更新聚合分享
     */
    private void updateMultiItem(UserChatDetailBean bean) {
        // The aggregate row is keyed "3-" plus the share id, so share 42 gives "3-42". If that row
        // exists, its unread count goes up by one, msgState becomes 2, and it is saved and posted;
        // otherwise nothing happens.
        ChatListBean multiItem = ChatUserListDaoHelper.getInstance().query("3-" + bean.getShareId());
        if (multiItem != null) {
            int num = multiItem.getUnReadCount();
            multiItem.setUnReadCount(++num);
            multiItem.msgState = 2;
            multiItem.setConversationId("3-" + bean.getShareId());
            ChatUserListDaoHelper.getInstance().update(multiItem);
            EventBus.getDefault().post(multiItem);
        }
    }

    @Override
    public void onResult(ResultBean result) {
        // The tag is the one set on the request, and it selects which pending step to finish for
        // the message held in the field.
        switch (result.getTag()) {
            case NetworkConfig.TAG_DOWNLOAD_AUDIO:
                // 语音文件下载完成后给中转bean设置下载路径，然后插库发广播
                if (bean != null && result.getmFile() != null && result.getmFile().exists()) {
                    bean.setContent(result.getmFile().getAbsolutePath());
                    bean.setMsgStatus(1);
                    post(bean);
                }
                break;
            case NetworkConfig.TAG_GET_OTHER_USER_INFOR:
                if (result.getResultCode() == 0) {
                    ChatUserInfoBean chatUserInfoBean = (ChatUserInfoBean) result.getData();
                    // 修正会话类表相关信息, 根据conversationId修改昵称头像
                    if (chatUserInfoBean != null) {
                        // The bare row inserted by updateUserList is found by conversation id and
                        // receives the fetched avatar and nick.
                        ChatListBean updateBean = ChatUserListDaoHelper.getInstance().query(bean.getConversationId());
                        updateBean.setAvatar(chatUserInfoBean.avatar);
                        updateBean.setNick(chatUserInfoBean.nick);
                        updateBean.msgState = 1;
                        // 取出该会话已有的聊天记录
                        LinkedList<UserChatDetailBean> chats = ChatDetailDaoHelper.getInstance().queryOrderBy(bean.getConversationId(), "15");
                        if (chats != null && chats.size() > 0) {
                            ChatDetailDaoHelper.getInstance().delete(bean.getConversationId());
                        }
                        ChatDetailDaoHelper.getInstance().insert(bean);
                        if (chats != null && chats.size() > 0) {
                            // When older messages exist, the preview and time come from the first
                            // of them rather than from the new message.
                            addToListDBAndPost(chats.get(0), updateBean, true);
                        }else{
                            addToListDBAndPost(bean, updateBean, true);
                        }

                        // 重新插入原有聊天记录
                        for (int i = chats.size() - 1; i >= 0; i--) {
                            // Clearing the id lets each insert create a new row instead of reusing
                            // the deleted one. The loop runs from the last message to the first.
                            chats.get(i).setId(null);
                            ChatDetailDaoHelper.getInstance().insert(chats.get(i));
                        }
                    }
                    // A fromAdmin value of 1 saves this user's id under the "admin"
                    // shared-preference key.
                    if (chatUserInfoBean != null && chatUserInfoBean.fromAdmin == 1) {
                        SPUtils.putShareData("admin", chatUserInfoBean.userId + "");
                    }
                }else {
                    // requestCount starts at 0, so the first three failures (counts 0, 1, 2)
                    // request the user info again. The fourth failure deletes the bare row, and
                    // the message is never stored. The counter is shared with the group branch and
                    // only ever increases.
                    if(requestCount<3) {
                        UserManager.getUserInfo(this, bean.getTargetUserId());
                    }else{
                        ChatListBean chatListBean = ChatUserListDaoHelper.getInstance().query(bean.getTargetUserId());
                        if(chatListBean!=null) {
                            ChatUserListDaoHelper.getInstance().delete(chatListBean);
                        }
                    }
                    requestCount++;
                }
                break;
            case NetworkConfig.TAG_GET_GROUP_DETAIL:
                if (result.getResultCode() == 0) {
                    GroupBean groupBean = (GroupBean) result.getData();
                    if (groupBean != null) {
                        ArrayList<GroupBean.GroupDetailListBean> groupDetails = groupBean.groupDetails;
                        // Only the first group detail in the response is used.
                        GroupBean.GroupDetailListBean groupDetail = groupDetails.get(0);
                        ChatListBean updateBean = ChatUserListDaoHelper.getInstance().queryByGroupId(groupDetail.groupId);
                        updateBean.setGroupId(groupDetail.groupId);
                        updateBean.setAvatar(groupDetail.groupAvatar);
                        updateBean.setNick("【" + groupDetail.name + "】" + groupDetail.groupTheme);
                        updateBean.msgState = 1;
                        // The message is stored before addToListDBAndPost writes the row, matching
                        // the local-group path in updateUserList.
                        ChatDetailDaoHelper.getInstance().insert(bean);
                        addToListDBAndPost(bean, updateBean, true);

                        // A group not yet cached is saved with isJoinGroup false. The next message
                        // from it then finds local details in updateUserList and skips this
                        // request.
                        List<GroupDetailBean> groupDetailBeenList = GroupDetailDaoHelper.getInstance().queryByGroupId(groupDetail.groupId);
                        if(groupDetailBeenList == null || groupDetailBeenList.size() == 0){
                            GroupDetailBean groupDetailBean = new GroupDetailBean();
                            groupDetailBean.setGroupId(groupDetail.groupId);
                            groupDetailBean.setName(groupDetail.name);
                            groupDetailBean.setGroupAvatar(groupDetail.groupAvatar);
                            groupDetailBean.setGroupTheme(groupDetail.groupTheme);
                            groupDetailBean.setGroupType(groupDetail.groupType);
                            groupDetailBean.setIsNotDisturb(groupDetail.isNotDisturb);
                            groupDetailBean.setIsJoinGroup(false);
                            GroupDetailDaoHelper.getInstance().insert(groupDetailBean);
                        }
                    }
                }else {

                    // Group failures are not retried. Failures with the counter below 3 leave the
                    // bare row in place and the message unstored; from the fourth on, the row is
                    // deleted.
                    if(requestCount>=3) {
                        ChatListBean chatListBean = ChatUserListDaoHelper.getInstance().queryByGroupId(bean.getGroupId());
                        if(chatListBean!=null) {
                            ChatUserListDaoHelper.getInstance().delete(chatListBean);
                        }
                    }
                    requestCount++;
                }
                break;
            case NetworkConfig.TAG_LOAD_DYNAMIC_CARD:
                DynamicCardBean dynamicCardBean = (DynamicCardBean) result.getData();
                if (result.getResultCode() == 0) {
                    // The card row inserted by updateUserList is found again by user and share id
                    // and receives a fresh UUID as its message id.
                    UserChatDetailBean card = ChatDetailDaoHelper.getInstance().queryByType(bean.getTargetUserId(), bean.getShareId());
                    card.setMsgId(UUID.randomUUID().toString());
                    ShareInfoBean shareInfoBean = new ShareInfoBean();
                    shareInfoBean.tags = dynamicCardBean.tags;
                    shareInfoBean.targetNick = dynamicCardBean.nick;
                    shareInfoBean.addTime = dynamicCardBean.addTime;
                    shareInfoBean.distance = dynamicCardBean.distance;
                    // The cover is the first share image's small image, or "" when there are none.
                    // Type 3 uses the video cover instead, when a video is present.
                    if(dynamicCardBean.shareImages!=null && dynamicCardBean.shareImages.size()>0){
                        shareInfoBean.coverImg = dynamicCardBean.shareImages.get(0).smallImage;
                    }else{
                        shareInfoBean.coverImg = "";
                    }
                    shareInfoBean.targetAvatar = dynamicCardBean.avatar;
                    shareInfoBean.shareContent = dynamicCardBean.content;
                    shareInfoBean.type = dynamicCardBean.type;
                    if(dynamicCardBean.type == 3){
                        if(dynamicCardBean.shareVideo != null) {
                            shareInfoBean.coverImg = dynamicCardBean.shareVideo.coverImg;
                        }
                    }
                    // The share info is saved as JSON on the card and kept parsed on the bean. An
                    // open chat receives the card before the database update.
                    card.setShareInfo(GsonUtils.getInstance().generateJson(shareInfoBean));
                    card.shareInfoBean = shareInfoBean;
                    if (ChatManager.getInstance().isChatting(bean.getTargetUserId())){
                        EventBus.getDefault().post(card);
                    }
                    ChatDetailDaoHelper.getInstance().update(card);

                    // The held-back step from post runs here: the message goes to the open chat,
                    // or the phone vibrates. Then the list row gets msgState 2, and the message is
                    // inserted last.
                    if (ChatManager.getInstance().isChatting(bean.getTargetUserId())){
                        EventBus.getDefault().post(bean);
                    }else{
                        NotifyUtils.getInstance().msgVibrator();
                    }
                    cardChatListBean.msgState = 2;
                    addToListDBAndPost(bean, cardChatListBean, true);
                    ChatDetailDaoHelper.getInstance().insert(bean);
                } else {
                    // A non-zero code stores the message as a failed fetch does.
                    onFailure(24579);
                }

                break;
        }
    }

    /**
     * Counts failed user-info and group-detail requests for this instance. It decides when to stop
     * retrying and drop the conversation row.
     */
    private int requestCount =  0;

    /**
     * A failed voice download never stores the message. A failed card fetch leaves the card row
     * without share info but gives it its own msgId and stores the message. A non-zero card result
     * code is handled the same way.
     */
    @Override
    public void onFailure(int tag) {
        // Only the card fetch is handled here; other tags do nothing. Unlike the success branch,
        // there is no vibration when the chat is not open.
        if (tag == NetworkConfig.TAG_LOAD_DYNAMIC_CARD) {
            UserChatDetailBean card = ChatDetailDaoHelper.getInstance().queryByType(bean.getTargetUserId(), bean.getShareId());
            card.setMsgId(UUID.randomUUID().toString());
            ChatDetailDaoHelper.getInstance().update(card);
            if (ChatManager.getInstance().isChatting(bean.getTargetUserId())){
                EventBus.getDefault().post(bean);
            }
            cardChatListBean.msgState = 2;
            addToListDBAndPost(bean, cardChatListBean, true);
            ChatDetailDaoHelper.getInstance().insert(bean);
        }
    }

    /**
     * TAG_LOAD_DYNAMIC_CARD routes the result to the card branch of onResult.
     */
    private void loadDynamicCardInfo(long shareId) {
        // Calls the common API with action share/shareDetail and the share id as a parameter, and
        // parses the answer into a DynamicCardBean.
        GetRequest getRequest = NetworkManager.getInstance().get()
                .url(NetworkConfig.COMMAN_NET_API)
                .addResultClass(DynamicCardBean.class)
                .addAcParams("share/shareDetail")
                .addParam("shareId", shareId + "")
                .callback(this)
                .tag(NetworkConfig.TAG_LOAD_DYNAMIC_CARD);
        //提交任务，即可执行
        NetworkManager.getInstance().runTask(getRequest);
    }

}
