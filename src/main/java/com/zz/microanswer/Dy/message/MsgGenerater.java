/*
 * Builds the JSON strings sent over the chat protocol and turns them, or feed items, into the
 * local records used for chat detail and conversation lists. Login, logout and ping builders add
 * only the base fields (uid, sid, iterator). Chat builders also add a fresh messageId, the time
 * and the current share and conversation ids read from the ChatManager singleton, so that state
 * must point at the intended conversation before a chat builder is called. The jsonTo methods read
 * back the same keys that the chat builders write and produce UserChatDetailBean or ChatListBean
 * records. The genarate and generate methods build a new conversation row from a feed, card or
 * game item, plus a card detail message for the first entry.
 */
package com.zz.microanswer.Dy.message;

import com.zz.microanswer.Dy.common.ChatConfigs;
import com.zz.microanswer.core.common.AppInfo;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.discover.bean.DiscoverBean;
import com.zz.microanswer.core.discover.bean.RecommendShareBean;
import com.zz.microanswer.core.discover.bean.SingleDynamicBean;
import com.zz.microanswer.core.home.card.CardDataBean;
import com.zz.microanswer.core.home.card.CommendUserBean;
import com.zz.microanswer.core.message.bean.ChatBean;
import com.zz.microanswer.core.message.game.GameInfoBean;
import com.zz.microanswer.db.chat.bean.ChatListBean;
import com.zz.microanswer.db.chat.bean.ShareInfoBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.utils.GsonUtils;
import com.zz.microanswer.utils.TimeUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgGenerater {

    /**
     * Values for the top-level "type" field of a protocol message; the builders here write 101,
     * 102, 103, 104 and 106.
     */
    public static final int TYPE_MSG_LOGIN = 101;
    public static final int TYPE_MSG_LOGIN_OUT = 102;
    public static final int TYPE_MSG_SAY = 103;
    public static final int TYPE_MSG_PING = 104;
    public static final int TYPE_MSG_SERVICE_NOTICE = 105;
    public static final int TYPE_MSG_CLIENT_NOTICE = 106;
    public static final int TYPE_MSG_ANSWER_NOTICE = 107;
    public static final int TYPE_MSG_PRAISE_NOTICE = 109;
    public static final int TYPE_MSG_SHARES = 110;
    public static final int TYPE_MSG_SHARES_NOTICE = 111;
    public static final int TYPE_MSG_CAN_ATTENTION_OTHERS = 112;
    public static final int TYPE_MSG_WHO_ATTENTION_ME = 113;
    public static final int TYPE_MSG_WHO_LIKE_ME = 115;
    public static final int TYPE_MSG_WHO_LOOK_ME = 116;
    public static final int TYPE_MSG_VERITY_STATUS = 117;


    // 基本参数
    private static void baseCommonParams(JSONObject object) throws JSONException {
        // uid and sid are read from UserInfoManager at call time, so a message carries whatever
        // session that manager holds when it is built.
        object.put("uid", UserInfoManager.getInstance().getUid());
        object.put("sid", UserInfoManager.getInstance().getSid());
        // Fixed value added to every message that uses this helper, which includes every chat
        // message through chatCommonParams.
        object.put("iterator", "v2");
    }

    // 聊天需要的参数
    private static void chatCommonParams(JSONObject object) throws JSONException {
        // Base fields come first, so every chat message also carries uid, sid and iterator.
        baseCommonParams(object);
        // A new random UUID on each call, so two sends of the same text get different ids; the
        // jsonTo methods copy it into msgId, which ties the local record to the sent message.
        object.put("messageId",UUID.randomUUID().toString());
        // Share and conversation values come from ChatManager's current state, not from arguments,
        // so the overloads that take an explicit uid still use the current conversation's shareId,
        // shareUid and conversationId.
        object.put("shareId", ChatManager.getInstance().getShareId());
        object.put("shareUid", ChatManager.getInstance().getShareUid());
        // Epoch milliseconds; the jsonTo methods copy this value into msgTime.
        object.put("msgTime", System.currentTimeMillis());
        object.put("conversationId", ChatManager.getInstance().getConversationId());
        object.put("appName", "paomian");

    }

    /**
     * On JSONException the stack trace is printed and the fields added so far are still serialized
     * and returned, as in every builder here.
     */
    public static String loginMsg() {
        JSONObject object = new JSONObject();
        try {
            object.put("type",TYPE_MSG_LOGIN);
            object.put("os","android");
            // Sent only with login; the other builders do not include the app version.
            object.put("appVersion", AppInfo.getInstance().getVersion());
            baseCommonParams(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }


    public static String logoutMsg(){
        JSONObject object = new JSONObject();
        try {
            object.put("type",TYPE_MSG_LOGIN_OUT);
            // Fixed value, sent as an int.
            object.put("loginType",2);
            baseCommonParams(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Minimal message with only type and the base fields, built fresh on each call, so uid and sid
     * reflect the session at that moment.
     */
    public static String heartMsg(){
        JSONObject object = new JSONObject();
        try {
            object.put("type",TYPE_MSG_PING);
            baseCommonParams(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * This builder returns the JSONObject itself rather than a string, so the caller can read or
     * add fields before serializing it.
     */
    public static JSONObject textMsg(String msg){
        JSONObject object = new JSONObject();
        try {
            object.put("type",TYPE_MSG_SAY);
            // Target comes from ChatManager's current target; the overloads below that take a uid
            // use the argument instead.
            object.put("targetUserId",ChatManager.getInstance().getTargetUid());
            object.put("content",msg);
            // contentType 1 goes with plain text content; the other builders use 3 for audio, 2
            // for pictures, 4 for map, 5 for grant, 6 for face and 1001 for invites.
            object.put("contentType",1);
            chatCommonParams(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }


    public static String audioMsg(String url,String auLen){
        JSONObject object = new JSONObject();
        try {
            object.put("type",TYPE_MSG_SAY);
            object.put("targetUserId",ChatManager.getInstance().getTargetUid());
            object.put("content",url);
            object.put("contentType",3);
            // Stored exactly as the string passed in; jsonToAudioBean reads it back with optInt,
            // so "12" becomes 12 and a non-numeric value becomes 0.
            object.put("voiceSeconds", auLen);

            chatCommonParams(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Same as the overload above, except that the target uid is the argument; all chat fields
     * still come from ChatManager.
     */
    public static String audioMsg(String uid,String url,String auLen){
        JSONObject object = new JSONObject();
        try {
            object.put("type",TYPE_MSG_SAY);
            object.put("targetUserId",uid);
            object.put("content",url);
            object.put("contentType",3);
            object.put("voiceSeconds", auLen);

            chatCommonParams(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * The content field holds the URL string as given.
     */
    public static String picMsg(String url){
        JSONObject object = new JSONObject();
        try {
            object.put("type",TYPE_MSG_SAY);
            object.put("targetUserId",ChatManager.getInstance().getTargetUid());
            object.put("content",url);
            object.put("contentType",2);

            chatCommonParams(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Explicit-target variant; shareId and conversationId are still those of ChatManager's current
     * conversation.
     */
    public static String picMsg(String uid,String url){
        JSONObject object = new JSONObject();
        try {
            object.put("type",TYPE_MSG_SAY);
            object.put("targetUserId",uid);
            object.put("content",url);
            object.put("contentType",2);

            chatCommonParams(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * The msg string is put as content unchanged; any structure inside it is the caller's concern.
     */
    public static String mapMsg(String msg){
        JSONObject object = new JSONObject();
        try {
            object.put("type",TYPE_MSG_SAY);
            object.put("targetUserId",ChatManager.getInstance().getTargetUid());
            object.put("content",msg);
            object.put("contentType",4);

            chatCommonParams(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Explicit-target variant of mapMsg.
     */
    public static String mapMsg(String uid,String msg){
        JSONObject object = new JSONObject();
        try {
            object.put("type",TYPE_MSG_SAY);
            object.put("targetUserId",uid);
            object.put("content",msg);
            object.put("contentType",4);

            chatCommonParams(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    //授权消息
    public static String grantMsg(String uid,String nameAndUrl){
        // nameAndUrl is sent as a single content string, unparsed.
        JSONObject object = new JSONObject();
        try {
            object.put("type",TYPE_MSG_SAY);
            object.put("targetUserId",uid);
            object.put("content",nameAndUrl);
            object.put("contentType",5);

            chatCommonParams(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public static String faceMsg(String msg){
        JSONObject object = new JSONObject();
        try {
            object.put("type",TYPE_MSG_SAY);
            object.put("targetUserId",ChatManager.getInstance().getTargetUid());
            object.put("content",msg);
            object.put("contentType",6);

            chatCommonParams(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Explicit-target variant of faceMsg.
     */
    public static String faceMsg(String uid,String msg){
        JSONObject object = new JSONObject();
        try {
            object.put("type",TYPE_MSG_SAY);
            object.put("targetUserId",uid);
            object.put("content",msg);
            object.put("contentType",6);

            chatCommonParams(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    // 邀请加群的消息
    public static String addMembersMsg(String uid,String sendItem){
        // sendItem is placed in content as given.
        JSONObject object = new JSONObject();
        try {
            object.put("type",TYPE_MSG_SAY);
            object.put("targetUserId",uid);
            object.put("content",sendItem);
            object.put("contentType",1001);
            chatCommonParams(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }


    /**
     * 转发数据，收到数据后返回服务器，是通知服务器，数据已接收
     */
    public static String clientToServiceMsg(JSONObject msgJson){
        JSONObject object = new JSONObject();
        try {
            object.put("type",TYPE_MSG_CLIENT_NOTICE);
            // optString turns a numeric type such as 103 into "103", and a missing type into "",
            // so the echoed messageType is always a string.
            object.put("messageType",msgJson.optString("type"));
            baseCommonParams(object);
            // randId is copied only when the received message has one, so the acknowledgement
            // omits the key instead of sending an empty value.
            if (msgJson.has("randId")){
                object.put("randId",msgJson.optString("randId"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }


    // json转为text详情
    public static UserChatDetailBean jsonToTextBean(String json){
        // Reads a string built by textMsg or a similar builder; if parsing fails, the empty bean
        // is returned with only the defaults the bean itself gives.
        UserChatDetailBean detailBean = new UserChatDetailBean();
        try {
            JSONObject object = new JSONObject(json);
            // optLong and optString give 0 and "" for missing keys, so a partial JSON still
            // produces a bean without throwing.
            detailBean.setTargetUserId(object.optLong("targetUserId"));
            // whoSend is 1 for records parsed from locally built messages; the card detail
            // builders below set 2.
            detailBean.setWhoSend(1);
            detailBean.setContent(object.optString("content"));
            detailBean.setContentType(object.optInt("contentType"));
            detailBean.setMsgTime(object.optLong("msgTime"));
            // msgStatus is set to 1 here and in jsonToGrantBean; jsonToPicBean and jsonToAudioBean
            // leave it unset.
            detailBean.setMsgStatus(1);
            detailBean.setShareId(object.optLong("shareId"));
            detailBean.setShareUid(object.optLong("shareUid"));
            detailBean.setMsgId(object.optString("messageId"));
            // conversationId is taken from ChatManager, not from the JSON's conversationId, so the
            // two match only while the current conversation has not changed since the message was
            // built.
            detailBean.setConversationId(ChatManager.getInstance().getConversationId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return detailBean;
    }

    /**
     * url is passed separately and overrides the JSON content, so the caller decides which string
     * the local record stores.
     */
    public static UserChatDetailBean jsonToPicBean(String json,String url){
        UserChatDetailBean detailBean = new UserChatDetailBean();
        try {
            JSONObject object = new JSONObject(json);
            // Target is ChatManager's current target rather than the JSON's targetUserId, so a
            // string from picMsg(uid, url) for a different uid is recorded under the current
            // target.
            detailBean.setTargetUserId(ChatManager.getInstance().getTargetUid());
            detailBean.setWhoSend(1);
            detailBean.setContent(url);
            detailBean.setContentType(object.optInt("contentType"));
            detailBean.setMsgTime(object.optLong("msgTime"));

            detailBean.setShareId(object.optLong("shareId"));
            detailBean.setShareUid(object.optLong("shareUid"));
            detailBean.setMsgId(object.optString("messageId"));
            detailBean.setConversationId(ChatManager.getInstance().getConversationId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return detailBean;
    }

    public static UserChatDetailBean jsonToAudioBean(String json,String url){
        UserChatDetailBean detailBean = new UserChatDetailBean();
        try {
            JSONObject object = new JSONObject(json);

            detailBean.setTargetUserId(object.optLong("targetUserId"));
            detailBean.setWhoSend(1);
            // As in jsonToPicBean, the stored content is the url argument, not the JSON content.
            detailBean.setContent(url);
            detailBean.setContentType(object.optInt("contentType"));
            detailBean.setMsgTime(object.optLong("msgTime"));
            // voiceSeconds was written as a string; optInt parses it, for example "7" becomes 7,
            // and falls back to 0.
            detailBean.setAudioTime(object.optInt("voiceSeconds"));

            detailBean.setShareId(object.optLong("shareId"));
            detailBean.setShareUid(object.optLong("shareUid"));
            detailBean.setMsgId(object.optString("messageId"));
            detailBean.setConversationId(ChatManager.getInstance().getConversationId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return detailBean;
    }

    // json转为授权消息
    public static UserChatDetailBean jsonToGrantBean(String json){
        // Field for field the same mapping as jsonToTextBean, including msgStatus 1 and the
        // conversationId from ChatManager.
        UserChatDetailBean detailBean = new UserChatDetailBean();
        try {
            JSONObject object = new JSONObject(json);
            detailBean.setTargetUserId(object.optLong("targetUserId"));
            detailBean.setWhoSend(1);
            detailBean.setContent(object.optString("content"));
            detailBean.setContentType(object.optInt("contentType"));
            detailBean.setMsgTime(object.optLong("msgTime"));
            detailBean.setMsgStatus(1);
            detailBean.setShareId(object.optLong("shareId"));
            detailBean.setShareUid(object.optLong("shareUid"));
            detailBean.setMsgId(object.optString("messageId"));
            detailBean.setConversationId(ChatManager.getInstance().getConversationId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return detailBean;
    }

    // 将消息转为列表详情
    public static ChatListBean jsonToListBean(String json,String avatar,String nick){
        // avatar and nick come from the arguments because the chat JSON carries neither;
        // conversationId, type and counts are left unset for the caller.
        ChatListBean listBean = new ChatListBean();
        try {
            JSONObject object = new JSONObject(json);
            listBean.setTargetUserId(object.optLong("targetUserId"));
            // The raw content string becomes the list preview, so for a picture or audio message
            // it is the URL.
            listBean.setLastContent(object.optString("content"));
            listBean.setNick(nick);
            listBean.setAvatar(avatar);
            listBean.setLastTime(object.optLong("msgTime"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listBean;
    }

    // 从动态推荐里面生成一个消息
    public static ChatListBean genarateDynamicListBean(CardDataBean.CardDataItem item){
        // Builds a new conversation row started from a home card's share;
        // genarateDynamicDetailBean takes the returned bean to build the first message.
        ChatListBean listBean = new ChatListBean();
        listBean.setAvatar(item.avatar);
        listBean.setNick(item.nick);
        listBean.setTargetUserId(Long.valueOf(item.userId));
        listBean.setDynamic(item.share.content);
        // addTime is multiplied by 1000 as a long, for example 1500000000 becomes 1500000000000,
        // and the L suffix keeps the product from overflowing int arithmetic.
        listBean.setDynamicTime(item.share.addTime*1000L);
        listBean.setShareId(Long.valueOf(item.share.shareId));
        listBean.setShareUid(Long.valueOf(item.userId));
        listBean.setChatNum(0);

        // Preview text: type 1 shows the share text, type 2 shows an image placeholder, and any
        // other value, including 0, shows the video placeholder.
        if (item.share.type == 1){
            listBean.setLastContent("动态："+item.share.content);
        } else if (item.share.type == 2){
            listBean.setLastContent("动态：[图片]");
        } else{
            listBean.setLastContent("动态：[视频]");
        }
        // lastTime is the moment the row is created, not the share's post time, which is kept in
        // dynamicTime.
        listBean.setLastTime(System.currentTimeMillis());
        listBean.setUnReadCount(0);
        listBean.setType(1);
        // Must stay after all the setters, because generateConversationId receives the whole
        // filled bean.
        listBean.setConversationId(ChatManager.getInstance().generateConversationId(listBean));
        return listBean;
    }

    // 从全民偶遇里面生成一个消息
    public static ChatListBean genarateCardListBean(CommendUserBean.CommendUser item){
        ChatListBean listBean = new ChatListBean();
        listBean.setAvatar(item.avatar);
        listBean.setNick(item.nick);
        listBean.setTargetUserId(Long.valueOf(item.userId));
        // No share is linked, so shareId is 0 while shareUid is still the target user.
        listBean.setShareId(0L);
        listBean.setShareUid(Long.valueOf(item.userId));
        listBean.setChatNum(0);

        // Preview text plus the current time formatted by TimeUtils.parse.
        listBean.setLastContent("[全民偶遇]发起聊天于"+ TimeUtils.parse(System.currentTimeMillis()));

        listBean.setLastTime(System.currentTimeMillis());
        listBean.setUnReadCount(0);
        listBean.setType(1);
        listBean.setConversationId(ChatManager.getInstance().generateConversationId(listBean));
        return listBean;
    }

    /**
     * Same row layout as the card variant, with shareId 0, but the preview names the game link.
     */
    public static ChatListBean generateGameListBean(ChatBean bean, GameInfoBean gameInfoBean){
        ChatListBean listBean = new ChatListBean();
        listBean.setAvatar(bean.avatar);
        listBean.setNick(bean.nick);
        listBean.setTargetUserId(Long.valueOf(bean.uid));
        listBean.setShareId(0L);
        listBean.setShareUid(Long.valueOf(bean.uid));
        listBean.setChatNum(0);

        // String concatenation turns a null title into the text "null".
        listBean.setLastContent("[链接]"+gameInfoBean.title);

        listBean.setLastTime(System.currentTimeMillis());
        listBean.setUnReadCount(0);
        listBean.setType(1);
        // Kept last for the same reason as in genarateDynamicListBean: the id is derived from the
        // filled bean.
        listBean.setConversationId(ChatManager.getInstance().generateConversationId(listBean));
        return listBean;
    }
    /**
     * 从发现页生成消息列表bean
     */
    public static ChatListBean genarateDiscoverListBean(DiscoverBean.DiscoverItem item){
        // Same mapping as genarateDynamicListBean, but content, addTime, shareId and type sit
        // directly on the discover item.
        ChatListBean listBean = new ChatListBean();
        listBean.setAvatar(item.avatar);
        listBean.setNick(item.nick);
        listBean.setTargetUserId(Long.valueOf(item.userId));
        listBean.setDynamic(item.content);
        listBean.setDynamicTime(item.addTime*1000L);
        listBean.setShareId(Long.valueOf(item.shareId));
        listBean.setChatNum(0);
        listBean.setShareUid(Long.valueOf(item.userId));
        // Same three-way preview choice, keyed on item.type.
        if (item.type == 1){
            listBean.setLastContent("动态："+item.content);
        } else if (item.type == 2){
            listBean.setLastContent("动态：[图片]");
        } else{
            listBean.setLastContent("动态：[视频]");
        }

        listBean.setLastTime(System.currentTimeMillis());
        listBean.setUnReadCount(0);
        listBean.setType(1);
        listBean.setConversationId(ChatManager.getInstance().generateConversationId(listBean));
        return listBean;
    }

    /**
     * 从首页分享推荐生成详情
     */
    public static UserChatDetailBean genarateDynamicDetailBean(ChatListBean bean,CardDataBean.CardDataItem item){
        // Expects the bean returned by genarateDynamicListBean for the same item, since content,
        // time, share ids and conversationId are copied from it.
        UserChatDetailBean detailBean = new UserChatDetailBean();
        detailBean.setWhoSend(2);
        detailBean.setTargetUserId(bean.getTargetUserId());
        detailBean.setConversationId(bean.getConversationId());
        detailBean.setContent(bean.getDynamic());
        // 动态卡片消息类型
        detailBean.setContentType(ChatConfigs.TYPE_MSG_CARD);
        detailBean.setMsgStatus(ChatConfigs.MSG_STATUS_SUCCESS);
        // msgTime is the share's post time in milliseconds, not the current time.
        detailBean.setMsgTime(bean.getDynamicTime());
        detailBean.setShareId(bean.getShareId());
        detailBean.setShareUid(bean.getShareUid());
        detailBean.shareInfoBean = new ShareInfoBean();
        detailBean.shareInfoBean.coverImg = item.share.coverImg;
        detailBean.shareInfoBean.distance = item.distance;
        detailBean.shareInfoBean.shareContent = item.share.content;
        detailBean.shareInfoBean.tags = item.tags;
        detailBean.shareInfoBean.targetAvatar = item.avatar;
        detailBean.shareInfoBean.targetNick = item.nick;
        detailBean.shareInfoBean.type = item.share.type;
        // Gson output of the card is what gets stored as shareInfo.
        detailBean.setShareInfo(GsonUtils.getInstance().generateJson(detailBean.shareInfoBean));

        return detailBean;
    }

    /**
     * 从发现页生成消息详情
     */
    public static UserChatDetailBean genarateDiscoverDetailBean(ChatListBean bean,DiscoverBean.DiscoverItem item){
        // Discover counterpart of genarateDynamicDetailBean; pass the bean returned by the
        // discover list builder for the same item.
        UserChatDetailBean detailBean = new UserChatDetailBean();
        detailBean.setWhoSend(2);
        detailBean.setTargetUserId(bean.getTargetUserId());
        detailBean.setConversationId(bean.getConversationId());
        detailBean.setContent(bean.getDynamic());
        // 动态卡片消息类型
        detailBean.setContentType(ChatConfigs.TYPE_MSG_CARD);
        detailBean.setMsgStatus(ChatConfigs.MSG_STATUS_SUCCESS);
        detailBean.setMsgTime(bean.getDynamicTime());
        detailBean.setShareId(bean.getShareId());
        detailBean.setShareUid(bean.getShareUid());
        detailBean.shareInfoBean = new ShareInfoBean();
        // Cover choice: the first image's small version if any images exist; else, for type 3 with
        // a video, the video cover; else the poster's avatar. For example, a type 3 item with an
        // empty image list uses the video cover.
        if (item.shareImages != null && item.shareImages.size()>0){
            detailBean.shareInfoBean.coverImg = item.shareImages.get(0).smallImage;
        } else if (item.type == 3 && item.shareVideo != null){
            detailBean.shareInfoBean.coverImg = item.shareVideo.coverImg;
        } else {
            detailBean.shareInfoBean.coverImg = item.avatar;
        }
        detailBean.shareInfoBean.distance = item.distance;
        detailBean.shareInfoBean.shareContent = item.content;
        detailBean.shareInfoBean.tags = item.tags;
        detailBean.shareInfoBean.targetAvatar = item.avatar;
        detailBean.shareInfoBean.targetNick = item.nick;
        detailBean.shareInfoBean.type = item.type;
        // Serialized only after coverImg and the other card fields are set.
        detailBean.setShareInfo(GsonUtils.getInstance().generateJson(detailBean.shareInfoBean));

        return detailBean;
    }

    /**
     * Overload for recommended shares, where content, addTime, shareId and type are nested under
     * item.share as in the home card variant.
     */
    public static ChatListBean genarateDiscoverListBean(RecommendShareBean.RecommendBean item){
        ChatListBean listBean = new ChatListBean();
        listBean.setAvatar(item.avatar);
        listBean.setNick(item.nick);
        listBean.setTargetUserId(Long.valueOf(item.userId));
        listBean.setDynamic(item.share.content);
        listBean.setDynamicTime(item.share.addTime*1000L);
        listBean.setShareId(Long.valueOf(item.share.shareId));
        listBean.setChatNum(0);
        listBean.setShareUid(Long.valueOf(item.userId));
        // Same preview rule: 1 shows text, 2 an image placeholder, any other value the video
        // placeholder.
        if (item.share.type == 1){
            listBean.setLastContent("动态："+item.share.content);
        } else if (item.share.type == 2){
            listBean.setLastContent("动态：[图片]");
        } else{
            listBean.setLastContent("动态：[视频]");
        }

        listBean.setLastTime(System.currentTimeMillis());
        listBean.setUnReadCount(0);
        listBean.setType(1);
        // Computed last, from the filled bean.
        listBean.setConversationId(ChatManager.getInstance().generateConversationId(listBean));
        return listBean;
    }

    /**
     * 从消息传播来的动态消息生成
     */
    public static ChatListBean genarateDiscoverListBean(SingleDynamicBean item){
        // Overload for a single share that arrives through a message, with its fields directly on
        // the item.
        ChatListBean listBean = new ChatListBean();
        listBean.setAvatar(item.avatar);
        listBean.setNick(item.nick);
        listBean.setTargetUserId(Long.valueOf(item.userId));
        listBean.setDynamic(item.content);
        // Seconds to milliseconds as a long, the same conversion as the other list builders.
        listBean.setDynamicTime(item.addTime*1000L);
        listBean.setShareId(Long.valueOf(item.shareId));
        listBean.setChatNum(0);
        listBean.setShareUid(Long.valueOf(item.userId));
        if (item.type == 1){
            listBean.setLastContent("动态："+item.content);
        } else if (item.type == 2){
            listBean.setLastContent("动态：[图片]");
        } else{
            listBean.setLastContent("动态：[视频]");
        }

        listBean.setLastTime(System.currentTimeMillis());
        listBean.setUnReadCount(0);
        listBean.setType(1);
        // As in the other list builders, the conversation id is generated only after every field
        // above has been set.
        listBean.setConversationId(ChatManager.getInstance().generateConversationId(listBean));
        return listBean;

    }


}
