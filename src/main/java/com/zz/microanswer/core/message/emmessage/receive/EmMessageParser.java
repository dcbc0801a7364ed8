/*
 * Converts a batch of incoming Hyphenate EMMessage objects into UserChatDetailBean records and
 * passes each one to EmMessageManager. start walks the list and dispatches each message by type to
 * a builder. Each builder first fills the shared fields (sender, time, id, nick, avatar, group)
 * and the share ids, then adds type-specific content, usually as a comma-joined string, and ends
 * with insertMessage. Text messages may carry a "chatInfo" JSON attribute whose "contentType"
 * selects emoji, meeting, report, activity, notice, game or plain-text handling; a "noticeMsg"
 * only shows a notification and is never inserted. Cmd messages either record a permission grant
 * or withdraw an earlier message looked up by its id, and postMessage runs once after the whole
 * batch.
 */
package com.zz.microanswer.core.message.emmessage.receive;

import android.text.TextUtils;

import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.zz.microanswer.Dy.common.ChatConfigs;
import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.bean.ActivityContentInfoBean;
import com.zz.microanswer.core.message.bean.EmNotifyBean;
import com.zz.microanswer.core.message.bean.ReportBean;
import com.zz.microanswer.core.message.face.EmojiDataHelper;
import com.zz.microanswer.core.message.game.GameInfoBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.utils.GsonUtils;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds no fields, so every parse builds fresh beans and repeated calls share no state here.
 */
public class EmMessageParser {

    /**
     * Messages are parsed in list order, and the manager is notified once per batch rather than
     * once per message. An empty list still triggers postMessage.
     */
    public void start(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            parse(message);
        }
        EmMessageManager.getInstance().postMessage();
    }

    /**
     * Types with no branch are ignored. LOCATION also creates nothing, because location shares
     * arrive as FILE messages whose body is the map snapshot; locationByFile handles those.
     */
    private void parse(EMMessage message) {
        if (message.getType() == EMMessage.Type.TXT) {
            //处理文字消息
            textMsg(message);
        } else if (message.getType() == EMMessage.Type.IMAGE) {
            //收到图片消息
            imgMsg(message);

        } else if (message.getType() == EMMessage.Type.VOICE) {
            //语音消息
            voiceMsg(message);

        } else if (message.getType() == EMMessage.Type.VIDEO) {
            //视频消息
            videoMsg(message);

        } else if (message.getType() == EMMessage.Type.LOCATION) {
            //地理位置消息
        } else if (message.getType() == EMMessage.Type.FILE) {
            //收到文件消息
            locationByFile(message);

        } else if (message.getType() == EMMessage.Type.CMD) {
            //收到cmd指令消息
            cmdMsg(message);

        }
    }


    private void addCommonParams(UserChatDetailBean detailBean, EMMessage message) {
        // The sender id must be a numeric string. Otherwise Long.valueOf throws
        // NumberFormatException, which stops the loop in start before the remaining messages and
        // postMessage are reached.
        detailBean.setTargetUserId(Long.valueOf(message.getFrom()));
        // whoSend is 1 when the sender is the logged-in user, for example a message synced from
        // the user's own account, and 2 for everyone else. grant may later overwrite this value.
        detailBean.setWhoSend(UserInfoManager.getInstance().getUid() == detailBean.getTargetUserId() ? 1 : 2);
        detailBean.setMsgTime(message.getMsgTime());
        detailBean.setMsgId(message.getMsgId());
        detailBean.setAvatar(message.getStringAttribute("avatar", ""));
        detailBean.setNick(message.getStringAttribute("nick", ""));
        // Only group chats record the receiver as groupId. In single chats, getTo is the current
        // user and groupId stays unset.
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            detailBean.setGroupId(message.getTo());
        }
        detailBean.setConversationId("111");
    }

    private void getShareMsg(UserChatDetailBean detailBean, EMMessage message) {
        // The string form is read only to test for emptiness: an empty attribute gives 0, and
        // anything else is read as a long with default 0. A missing attribute yields "0", passes
        // the test, and then also resolves to 0.
        detailBean.setShareId(TextUtils.isEmpty(message.getStringAttribute("shareId", "0")) ? 0L : message.getLongAttribute("shareId", 0L));
        detailBean.setShareUid(message.getLongAttribute("shareUid", 0L));
    }

    /*
     * 文本消息
     * */
    private void textMsg(EMMessage message) {
        UserChatDetailBean detailBean = new UserChatDetailBean();
        addCommonParams(detailBean, message);
        detailBean.setMsgStatus(ChatConfigs.MSG_STATUS_SUCCESS);
        getShareMsg(detailBean, message);


        // chatInfoMsg fills content and contentType and returns the chatInfo "contentType" string.
        // It returns "" when chatInfo is absent or has no such key.
        String chatType = chatInfoMsg(message, detailBean);
        // Notice messages were already shown as a system notification inside chatInfoMsg, so they
        // are not stored as chat rows.
        if (!chatType.equals("noticeMsg")) {
            ChatManager.getInstance().changeHttpText(detailBean);
            String atList = null;
            try {
                // This overload has no default and throws HyphenateException when the attribute is
                // absent. In that case atList stays null and atArray is left unset. For example,
                // "12,34" becomes ["12","34"].
                atList = message.getStringAttribute("em_at_list");
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(atList)) {
                detailBean.atArray = atList.split(",");
            }
            insertMessage(detailBean, message.getStringAttribute("nick", ""), message.getStringAttribute("avatar", ""));
        }
    }

    /**
     * 图片消息
     *
     * @param message
     */
    private void imgMsg(EMMessage message) {
        // The cast assumes parse routed only IMAGE messages here.
        EMImageMessageBody messageBody = (EMImageMessageBody) message.getBody();
        UserChatDetailBean detailBean = new UserChatDetailBean();
        addCommonParams(detailBean, message);
        // 图片的宽、高、点开后大图的地址，缩略图地址
        detailBean.setContent(messageBody.getWidth() + "," + messageBody.getHeight() + "," +
                messageBody.getRemoteUrl() + "," + messageBody.getThumbnailUrl());
        detailBean.setContentType(ChatConfigs.TYPE_MSG_PICTURE);
        detailBean.setMsgStatus(ChatConfigs.MSG_STATUS_LOADING);
        getShareMsg(detailBean, message);
        // The same values are also kept in plain fields, so callers in this batch can use them
        // without splitting the content string.
        detailBean.imgWidth = messageBody.getWidth();
        detailBean.imgHeight = messageBody.getHeight();
        detailBean.bigImg = messageBody.getRemoteUrl();
        insertMessage(detailBean, message.getStringAttribute("nick", ""), message.getStringAttribute("avatar", ""));
    }

    /**
     * 语音消息
     *
     * @param message
     */
    private void voiceMsg(EMMessage message) {
        UserChatDetailBean detailBean = new UserChatDetailBean();
        addCommonParams(detailBean, message);
        // 此处缺少时间信息
        detailBean.setContent(((EMVoiceMessageBody) message.getBody()).getRemoteUrl());
        detailBean.setContentType(ChatConfigs.TYPE_MSG_AUDIO);
        detailBean.setMsgStatus(ChatConfigs.MSG_STATUS_LOADING);
        getShareMsg(detailBean, message);
        detailBean.setAudioTime(((EMVoiceMessageBody) message.getBody()).getLength());
        insertMessage(detailBean, message.getStringAttribute("nick", ""), message.getStringAttribute("avatar", ""));
    }


    /**
     * 视频消息
     *
     * @param message
     */
    private void videoMsg(EMMessage message) {
        UserChatDetailBean detailBean = new UserChatDetailBean();
        addCommonParams(detailBean, message);
        EMVideoMessageBody msgBody = (EMVideoMessageBody) message.getBody();
        // 原视频的地址，视频缩略图的地址，视频的时长
        String content = msgBody.getRemoteUrl() + "," + msgBody.getThumbnailUrl() + "," + msgBody.getDuration();
        detailBean.setContent(content);
        detailBean.setContentType(ChatConfigs.TYPE_MSG_VIDEO);
        detailBean.setMsgStatus(ChatConfigs.MSG_STATUS_LOADING);
        getShareMsg(detailBean, message);

        detailBean.videoPath = msgBody.getRemoteUrl();
        detailBean.thumbPath = msgBody.getThumbnailUrl();
        // videoPath, thumbPath and videoTime mirror the three parts of content.
        detailBean.videoTime = msgBody.getDuration();
        insertMessage(detailBean, message.getStringAttribute("nick", ""), message.getStringAttribute("avatar", ""));
    }


    /**
     * 位置消息
     *
     * @param message
     */
    private void locationByFile(EMMessage message) {
        UserChatDetailBean detailBean = new UserChatDetailBean();
        addCommonParams(detailBean, message);
        detailBean.setContentType(ChatConfigs.TYPE_MSG_MAP);
        detailBean.setMsgStatus(ChatConfigs.MSG_STATUS_LOADING);
        getShareMsg(detailBean, message);
        JSONObject chatInfo = null;
        try {
            // When the attribute is absent, the exception is caught and chatInfo stays null.
            chatInfo = message.getJSONObjectAttribute("chatInfo");
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        JSONObject contentInfo = chatInfo == null ? null : chatInfo.optJSONObject("contentInfo");
        // Without contentInfo, no bean is inserted, so a file message lacking location JSON is
        // dropped silently.
        if (contentInfo == null) {
            return;
        }
        // optDouble returns NaN for a missing key, and that NaN would then appear in the content
        // string.
        detailBean.lat = contentInfo.optDouble("lat");
        detailBean.lng = contentInfo.optDouble("lng");

        //地址
        detailBean.mapName = contentInfo.optString("address");
        //地图快照图
        detailBean.bigImg = ((EMFileMessageBody) message.getBody()).getRemoteUrl();
        // 经度、纬度、地址、地图快照图的地址
        String content = detailBean.lng + "," + detailBean.lat + "," + detailBean.mapName + "," + detailBean.bigImg;
        detailBean.setContent(content);

        insertMessage(detailBean, message.getStringAttribute("nick", ""), message.getStringAttribute("avatar", ""));
    }


    /**
     * cmdmessage
     *
     * @param message
     */
    private void cmdMsg(EMMessage message) {
        UserChatDetailBean detailBean = new UserChatDetailBean();
        addCommonParams(detailBean, message);
        // Cmd rows start as SUCCESS because no download is involved.
        detailBean.setMsgStatus(ChatConfigs.MSG_STATUS_SUCCESS);
        getShareMsg(detailBean, message);

        EMCmdMessageBody emCmdMessageBody = (EMCmdMessageBody) message.getBody();
        // Case order matters. "grant" has no break, so it falls into default and is inserted after
        // grant fills its type and content. "revoke_flag" comes last and is never inserted. Any
        // other action is inserted with only the common fields set.
        switch (emCmdMessageBody.action()) {
            case "grant":
                // 权限通知处理后继续保存
                grant(detailBean, message);
            default:
                insertMessage(detailBean, message.getStringAttribute("nick", ""), message.getStringAttribute("avatar", ""));
                break;
            case "revoke_flag":
                revoke(detailBean, message);
                break;
        }
    }


    /**
     * 处理文本类型，主要有表情，文本，举报/活动卡片
     */
    private String chatInfoMsg(EMMessage message, UserChatDetailBean detailBean) {

        // If reading chatInfo throws, the catch block falls back to the plain body text right
        // away, and the method returns "".
        JSONObject chatInfo = null;
        try {
            chatInfo = message.getJSONObjectAttribute("chatInfo");
        } catch (HyphenateException e) {
            e.printStackTrace();

            detailBean.setContent(((EMTextMessageBody) message.getBody()).getMessage());
            detailBean.setContentType(ChatConfigs.TYPE_MSG_TEXT);

            // This runs only on the exception path; textMsg calls it again after this method
            // returns.
            ChatManager.getInstance().changeHttpText(detailBean);
        }
        String contentType = "";
        // When chatInfo exists but has no "contentType", content and type stay unset and "" is
        // returned.
        if (chatInfo != null) {
            if (chatInfo.has("contentType")) {
                // contentInfo may be null. The emoji, report, activity and game handlers then
                // change nothing, leaving the bean with only the common fields.
                JSONObject contentInfo = chatInfo.optJSONObject("contentInfo");
                contentType = chatInfo.optString("contentType", "");
                switch (contentType) {
                    case "emoji":
                        //图片信息
                        emoji(contentInfo, detailBean);
                        break;
                    case "meeting":
                        // The body text is replaced by a fixed system line shown as ordinary text.
                        detailBean.setContent("对方在[全民偶遇]与你发起了私聊:以上是系统消息，快去跟对方打个招呼吧");
                        detailBean.setContentType(ChatConfigs.TYPE_MSG_TEXT);
                        break;
                    case "report":
                        //举报卡片
                        report(contentInfo, detailBean);
                        break;
                    case "activity":
                        //活动分享
                        activity(contentInfo, detailBean);
                        break;
                    case "noticeMsg":
                        //推送通知消息
                        notifyMsg(detailBean, contentInfo);
                        break;
                    case "h5game":
                        //游戏消息
                        gameMsg(detailBean, contentInfo);
                        break;
                    default:
                        // An unrecognised contentType falls back to the plain body text.
                        detailBean.setContent(((EMTextMessageBody) message.getBody()).getMessage());
                        detailBean.setContentType(ChatConfigs.TYPE_MSG_TEXT);
                        break;

                }
                contentType = chatInfo.optString("contentType", "");
            }


        }
        return contentType;
    }

    /**
     * 权限通知
     *
     * @param detailBean
     * @param message
     */

    private void grant(UserChatDetailBean detailBean, EMMessage message) {
        JSONObject chatInfo = null;
        try {
            chatInfo = message.getJSONObjectAttribute("chatInfo");
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        if (chatInfo != null) {
            JSONObject contentInfo = chatInfo.optJSONObject("contentInfo");
            if (contentInfo != null) {
                detailBean.setContentType(ChatConfigs.TYPE_MSG_JURISDICATION);
                // optString returns "" when grantType is missing, which matches none of the cases
                // below.
                detailBean.setContent(contentInfo.optString("grantType"));
                // "grant1" marks the row as the user's own (1), and "grant2" and "grant3" mark it
                // as the other side's (2). Any other value keeps the whoSend set in
                // addCommonParams.
                switch (detailBean.getContent()) {
                    case "grant1":
                        detailBean.setWhoSend(1);
                        break;
                    case "grant2":
                        detailBean.setWhoSend(2);
                        break;
                    case "grant3":
                        detailBean.setWhoSend(2);
                        break;

                }
            }
        }
    }

    /**
     * 活动分享
     *
     * @param contentInfo
     * @param detailBean
     */
    private void activity(JSONObject contentInfo, UserChatDetailBean detailBean) {
        if (contentInfo != null) {
            detailBean.setContentType(ChatConfigs.TYPE_MSG_ACTIVITY);
            // The raw JSON is kept as content so the card can be rebuilt later, and the parsed
            // bean is attached for direct use.
            detailBean.setContent(contentInfo.toString());
            detailBean.contentInfo = GsonUtils.getInstance().fromBean(contentInfo.toString(), ActivityContentInfoBean.class);
        }
    }

    /**
     * 举报卡片
     *
     * @param contentInfo
     * @param detailBean
     */
    private void report(JSONObject contentInfo, UserChatDetailBean detailBean) {
        if (contentInfo != null) {
            detailBean.setContentType(ChatConfigs.TYPE_MSG_REPORT);
            // This follows the same pattern as activity: the raw JSON goes into content and the
            // parsed ReportBean is attached.
            detailBean.setContent(contentInfo.toString());
            detailBean.reportBean = GsonUtils.getInstance().fromBean(contentInfo.toString(), ReportBean.class);
        }
    }


    /**
     * 表情图片消息
     *
     * @param contentInfo
     * @param detailBean
     */
    private void emoji(JSONObject contentInfo, UserChatDetailBean detailBean) {
        if (contentInfo != null) {
            detailBean.setContentType(ChatConfigs.TYPE_MSG_FACE);
            // Size comes from a nested "size" object, and optInt gives 0 for a missing height or
            // width.
            detailBean.imgHeight = contentInfo.optJSONObject("size").optInt("height");
            detailBean.imgWidth = contentInfo.optJSONObject("size").optInt("width");
            detailBean.bigImg = contentInfo.optString("url");
            detailBean.mapName = contentInfo.optString("desc");

            // The cache file name is the emoji directory plus the URL's hashCode plus the guessed
            // extension. A file that already exists keeps the SUCCESS status set in textMsg;
            // otherwise the status becomes LOADING.
            File file = new File(UserChatHelper.getInstance().getEmojiPath() + detailBean.bigImg.hashCode() + EmojiDataHelper.guessFileType(detailBean.bigImg));
            if (!file.exists()) {
                detailBean.setMsgStatus(ChatConfigs.MSG_STATUS_LOADING);
            }
            // The format is "width,height,url,desc", for example "120,120,<url>,smile".
            String content = detailBean.imgWidth + "," + detailBean.imgHeight + "," + detailBean.bigImg + "," + detailBean.mapName;
            detailBean.setContent(content);
        }
    }

    /**
     * 撤回的消息
     *
     * @param detailBean
     * @param message
     */
    private void revoke(UserChatDetailBean detailBean, EMMessage message) {
        // msg_id names the earlier message to withdraw, and an empty value does nothing. The cmd
        // bean itself is never stored.
        String msgId = message.getStringAttribute("msg_id", "");
        if (!TextUtils.isEmpty(msgId)) {
            //根据消息id查询数据库对应的消息实体，没有数据则不处理
            UserChatDetailBean oldDetailBean = ChatDetailDaoHelper.getInstance().queryByMsgId(msgId);
            // If the target message is not in the local database, the revoke is ignored.
            if (oldDetailBean != null) {
                // Game rows store raw JSON as their content (see gameMsg), so gameInfo is rebuilt
                // from it before the bean is handed to revokeMsg.
                if (oldDetailBean.getContentType() == ChatConfigs.TYPE_MSG_GAME && !TextUtils.isEmpty(oldDetailBean.getContent())) {
                    oldDetailBean.gameInfo = GsonUtils.getInstance().fromBean(oldDetailBean.getContent(), GameInfoBean.class);
                }
                EmMessageManager.getInstance().revokeMsg(oldDetailBean);
            }
        }
    }

    /**
     * 通知消息
     *
     * @param msg
     */
    private void notifyMsg(UserChatDetailBean detailBean, JSONObject msg) {
        // If Gson gives no bean, nothing is shown. In either case the textMsg caller skips
        // insertion for notice messages.
        EmNotifyBean emNotifyBean = GsonUtils.getInstance().fromBean(msg.toString(), EmNotifyBean.class);
        if (emNotifyBean != null) {
            EmMessageManager.showNotification(emNotifyBean);
        }
    }

    /**
     * 游戏
     *
     * @param msg
     */
    private void gameMsg(UserChatDetailBean detailBean, JSONObject msg) {
        if (msg != null) {
            // The raw JSON becomes content, which is the same text revoke later parses back into
            // GameInfoBean.
            detailBean.setContentType(ChatConfigs.TYPE_MSG_GAME);
            detailBean.gameInfo = GsonUtils.getInstance().fromBean(msg.toString(), GameInfoBean.class);
            detailBean.setContent(msg.toString());

        }
    }

    /**
     * 交给EmMessageManager处理新消息
     *
     * @param detailBean
     * @param nick
     * @param avatar
     */
    private void insertMessage(UserChatDetailBean detailBean, String nick, String avatar) {
        // This is the single hand-off point for every stored message. Nick and avatar are passed
        // separately, even though addCommonParams has already copied them into the bean.
        EmMessageManager.getInstance().newMessage(detailBean, nick, avatar);
    }


}
