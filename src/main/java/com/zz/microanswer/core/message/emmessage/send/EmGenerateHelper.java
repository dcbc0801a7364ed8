/*
 * Builds UserChatDetailBean chat messages for each message kind: text, image, audio, video, emoji,
 * location, group notices, meeting, game, report notice and shared cards. Most builders fill their
 * kind-specific fields and then call setCommonParams. That call stamps the sender marker, a
 * network-based status, a random message id, the current time, and the conversation context read
 * from the ChatManager and UserInfoManager singletons. Builders that need a different sender
 * marker, target, group or status set it after that call, because setCommonParams overwrites those
 * fields. The card builders skip setCommonParams and take target, time, nick and avatar from the
 * shared item, also storing a ShareInfoBean serialized to JSON by GsonUtils.
 */
package com.zz.microanswer.core.message.emmessage.send;

import android.content.Intent;

import com.zz.microanswer.Dy.common.ChatConfigs;
import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.common.MaApplication;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.discover.bean.DiscoverBean;
import com.zz.microanswer.core.discover.bean.RecommendShareBean;
import com.zz.microanswer.core.discover.bean.SingleDynamicBean;
import com.zz.microanswer.core.home.card.CardDataBean;
import com.zz.microanswer.core.message.game.GameInfoBean;
import com.zz.microanswer.db.chat.bean.ShareInfoBean;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.utils.GsonUtils;
import com.zz.microanswer.utils.NetUtils;

import java.util.UUID;

/**
 * All members are static and no state is kept here, so each call reads whatever the singletons
 * hold at that moment.
 */
public class EmGenerateHelper {

    /**
     * The text and common params are filled first, then the finished bean goes to
     * ChatManager.changeHttpText, so that call already sees the message id, target and status.
     */
    public static UserChatDetailBean txt(String text) {
        UserChatDetailBean emMessage = new UserChatDetailBean();

        // 设置消息的各种属性，以下属性为通用属性
        emMessage.setContentType(ChatConfigs.TYPE_MSG_TEXT);
        emMessage.setContent(text);
        setCommonParams(emMessage);
        ChatManager.getInstance().changeHttpText(emMessage);
        return emMessage;
    }


    /**
     * Expects imgInfo as width,height,path; for example "640,480,a.jpg" gives imgWidth 640,
     * imgHeight 480 and bigImg "a.jpg", while the whole string stays as content. Fewer than three
     * parts or non-integer sizes throw before any common params are set.
     */
    public static UserChatDetailBean image(String imgInfo) {
        UserChatDetailBean emMsgBean = new UserChatDetailBean();
        emMsgBean.setContentType(ChatConfigs.TYPE_MSG_PICTURE);
        emMsgBean.setContent(imgInfo);
        String[] imgInfos = imgInfo.split(",");
        emMsgBean.imgWidth = Integer.valueOf(imgInfos[0]);
        emMsgBean.imgHeight = Integer.valueOf(imgInfos[1]);
        emMsgBean.bigImg = imgInfos[2];
        setCommonParams(emMsgBean);
        // setCommonParams left -1 when the network check failed; that offline status is kept, and
        // any other status is set to sending.
        if (emMsgBean.getMsgStatus() != -1) {
            emMsgBean.setMsgStatus(ChatConfigs.MSG_STATUS_SENDING);
        }
        return emMsgBean;
    }

    /**
     * Content holds only the file path; the duration goes into its own field and is not joined
     * into the content string.
     */
    public static UserChatDetailBean audio(String path, int time) {
        UserChatDetailBean emMsgBean = new UserChatDetailBean();
        emMsgBean.setContentType(ChatConfigs.TYPE_MSG_AUDIO);
        emMsgBean.setContent(path);
        emMsgBean.setAudioTime(time);
        setCommonParams(emMsgBean);
        return emMsgBean;
    }

    public static UserChatDetailBean video(String video, String thumb, int time) {
        UserChatDetailBean emMsgBean = new UserChatDetailBean();
        emMsgBean.setContentType(ChatConfigs.TYPE_MSG_VIDEO);
        // Packs the three values into one comma-joined content, for example video "v.mp4", thumb
        // "t.jpg" and time 15 give "v.mp4,t.jpg,15", and also keeps them in separate fields below.
        String content = video + "," + thumb + "," + time;
        emMsgBean.setContent(content);
        // 参数定义
        emMsgBean.videoPath = video;
        emMsgBean.thumbPath = thumb;
        emMsgBean.videoTime = time;

        setCommonParams(emMsgBean);
        return emMsgBean;
    }

    /**
     * Here content is audioInfo and the image path goes to bigImg; width and height are set to 0
     * instead of being read from a size string as in image.
     */
    public static UserChatDetailBean emoji(String path, String audioInfo) {
        UserChatDetailBean emMsgBean = new UserChatDetailBean();
        emMsgBean.setContentType(ChatConfigs.TYPE_MSG_FACE);
        emMsgBean.setContent(audioInfo);
        emMsgBean.imgWidth = 0;
        emMsgBean.imgHeight = 0;
        emMsgBean.bigImg = path;
        setCommonParams(emMsgBean);
        return emMsgBean;
    }

    public static UserChatDetailBean location(Intent data) {
        // Values come from Intent extras; a missing lat or lng reads as 0.
        String path = data.getStringExtra("image");
        double lat = data.getDoubleExtra("lat", 0);
        double lng = data.getDoubleExtra("lng", 0);
        String address = data.getStringExtra("address");

        // 内容以逗号分隔，地址中的逗号替换为全角逗号
        if (address.contains(",")) {
            address = address.replaceAll(",", "，");
        }
        // Order is lng first, then lat, address and image path; for example lng 114.3, lat 30.5,
        // address "A,B" and path "m.png" give "114.3,30.5,A，B,m.png", so splitting on ASCII commas
        // yields exactly four fields.
        String content = lng + "," + lat + "," + address + "," + path;
        UserChatDetailBean emMsgBean = new UserChatDetailBean();
        emMsgBean.setContentType(ChatConfigs.TYPE_MSG_MAP);
        emMsgBean.setContent(content);
        // 参数定义
        emMsgBean.lat = lat;
        emMsgBean.lng = lng;
        emMsgBean.mapName = address;
        emMsgBean.bigImg = path;

        setCommonParams(emMsgBean);
        return emMsgBean;
    }


    /**
     * 构建 群聊提示 的消息体
     *
     * @param add       true 加入群聊，false 退出群聊
     * @param groupType 为 3 时使用 text_group_join_explain，否则使用 text_group_join_explain2
     * @return UserChatDetailBean
     */
    public static UserChatDetailBean group(boolean add, String groupId, String groupName, int groupType) {
        UserChatDetailBean emMsgBean = new UserChatDetailBean();
        // add true picks content type 1001, false picks 1002.
        emMsgBean.setContentType(add ? 1001 : 1002);
        String content;
        if (groupType == 3) {
            content = MaApplication.getGloablContext().getString(R.string.text_group_join_explain);
        } else {
            content = MaApplication.getGloablContext().getString(R.string.text_group_join_explain2);
        }
        emMsgBean.setContent(content);

        // 参数定义
        emMsgBean.members = UserInfoManager.getInstance().getUserInforBean().basicInfo.nick;
        setCommonParams(emMsgBean);
        // These four settings come after setCommonParams, which would otherwise overwrite them:
        // sender marker 0 instead of 1, target taken from groupId, and success status whatever the
        // network state. Long.valueOf needs groupId to be a decimal number, or a
        // NumberFormatException is thrown.
        emMsgBean.setWhoSend(0);
        emMsgBean.setTargetUserId(Long.valueOf(groupId));
        emMsgBean.setGroupId(groupId);
        emMsgBean.setMsgStatus(ChatConfigs.MSG_STATUS_SUCCESS);
        return emMsgBean;
    }


    /**
     * 构建 群聊提示 的消息体
     * @return UserChatDetailBean
     */
    public static UserChatDetailBean joinOrLeaveGroup(boolean add, String groupId, String nick) {
        UserChatDetailBean emMsgBean = new UserChatDetailBean();
        emMsgBean.setContentType(add ? 1001 : 1002);
        // For example nick "Amy" with add true gives "Amy加入了群聊".
        String content = nick + (add ? "加入了群聊" : "退出了群聊");

        emMsgBean.setContent(content);

        // 参数定义
        emMsgBean.members = UserInfoManager.getInstance().getUserInforBean().basicInfo.nick;
        // Same order as in group: common params first, then the notice-specific overrides.
        setCommonParams(emMsgBean);
        emMsgBean.setWhoSend(0);
        emMsgBean.setTargetUserId(Long.valueOf(groupId));
        emMsgBean.setGroupId(groupId);
        emMsgBean.setMsgStatus(ChatConfigs.MSG_STATUS_SUCCESS);
        return emMsgBean;
    }


    /**
     * 构建 踢出群聊提示 的消息体
     *
     * @return UserChatDetailBean
     */
    public static UserChatDetailBean removeByGroup(String groupId, String content) {
        UserChatDetailBean emMsgBean = new UserChatDetailBean();
        emMsgBean.setContentType(ChatConfigs.TYPE_GROUP_REMOVE_USER);
        // Content is the caller's text as given; the rest matches the join and leave notice setup
        // apart from the content type.
        emMsgBean.setContent(content);

        setCommonParams(emMsgBean);
        emMsgBean.setWhoSend(0);
        emMsgBean.setTargetUserId(Long.valueOf(groupId));
        emMsgBean.setGroupId(groupId);
        emMsgBean.setMsgStatus(ChatConfigs.MSG_STATUS_SUCCESS);
        return emMsgBean;
    }


    /**
     * 构建 群解散 的消息体
     *
     * @return UserChatDetailBean
     */
    public static UserChatDetailBean groupDestroy(String groupId) {
        UserChatDetailBean emMsgBean = new UserChatDetailBean();
        emMsgBean.setContentType(ChatConfigs.TYPE_GROUP_DESTROY);
        // Uses fixed notice text and the same overrides after setCommonParams as the other group
        // notices.
        emMsgBean.setContent("该群已被群主解散");

        setCommonParams(emMsgBean);
        emMsgBean.setWhoSend(0);
        emMsgBean.setTargetUserId(Long.valueOf(groupId));
        emMsgBean.setGroupId(groupId);
        emMsgBean.setMsgStatus(ChatConfigs.MSG_STATUS_SUCCESS);
        return emMsgBean;
    }

    /**
     * 组装视频会议提示消息体
     */
    public static UserChatDetailBean meeting(String text) {
        UserChatDetailBean emMessage = new UserChatDetailBean();

        emMessage.setContentType(ChatConfigs.TYPE_MSG_MEETING);
        emMessage.setContent(text);
        setCommonParams(emMessage);
        // Forced to success after setCommonParams, so the meeting notice is never marked as
        // sending or offline.
        emMessage.setMsgStatus(ChatConfigs.MSG_STATUS_SUCCESS);
        return emMessage;
    }


    /**
     * 组装小游戏消息体
     */
    public static UserChatDetailBean game(GameInfoBean gameInfoBean, String gid) {
        UserChatDetailBean emMessage = new UserChatDetailBean();

        emMessage.setContentType(ChatConfigs.TYPE_MSG_GAME);
        // The game bean is kept both as its Gson JSON content and as an object field.
        emMessage.setContent(GsonUtils.getInstance().generateJson(gameInfoBean));
        emMessage.gameInfo = gameInfoBean;
        setCommonParams(emMessage);
        // gid replaces the group id that setCommonParams copied from ChatManager; the status stays
        // network-based.
        emMessage.setGroupId(gid);
        return emMessage;
    }


    public static UserChatDetailBean reportUserSeccess(long uid) {
        // Builds a local notice with sender marker 0 and success status; target and group stay as
        // setCommonParams read them from ChatManager.
        UserChatDetailBean emMsgBean = new UserChatDetailBean();
        emMsgBean.setContentType(ChatConfigs.TYPE_REPORT_USER);
        emMsgBean.setContent("你已举报成功，我们将核查该用户");

        setCommonParams(emMsgBean);
        emMsgBean.setWhoSend(0);
        emMsgBean.setMsgStatus(ChatConfigs.MSG_STATUS_SUCCESS);
        return emMsgBean;
    }

    /**
     * 构建分享卡片信息
     */
    public static UserChatDetailBean cardItem(DiscoverBean.DiscoverItem cardInfoBean) {
        // Unlike the other builders this skips setCommonParams, so no msgId is set, and target,
        // time, nick and avatar all describe the shared post's author rather than the current
        // user. userId must parse as a long.
        UserChatDetailBean emMsgBean = new UserChatDetailBean();
        emMsgBean.setTargetUserId(Long.valueOf(cardInfoBean.userId));
        emMsgBean.setContentType(ChatConfigs.TYPE_MSG_CARD);
        emMsgBean.setContent(cardInfoBean.content); // 分享的消息
        emMsgBean.setWhoSend(2);
        emMsgBean.setMsgStatus(ChatConfigs.MSG_STATUS_SUCCESS);

        // 参数定义
        emMsgBean.setShareId((long) cardInfoBean.shareId);
        // shareUid mirrors the author id that was just set as the target.
        emMsgBean.setShareUid(emMsgBean.getTargetUserId());
        // addTime is in seconds; for example 1600 becomes 1600000 ms, and the long literal makes
        // the product a long so large second values cannot overflow int.
        emMsgBean.setMsgTime(cardInfoBean.addTime * 1000L);
        emMsgBean.setNick(cardInfoBean.nick);
        emMsgBean.setAvatar(cardInfoBean.avatar);


        emMsgBean.shareInfoBean = new ShareInfoBean();
        // 默认的封面图为头像
        if (cardInfoBean.shareImages != null && cardInfoBean.shareImages.size() > 0) {
            emMsgBean.shareInfoBean.coverImg = cardInfoBean.shareImages.get(0).smallImage;
        } else if (cardInfoBean.type == 3 && cardInfoBean.shareVideo != null) {
            emMsgBean.shareInfoBean.coverImg = cardInfoBean.shareVideo.coverImg;
        } else {
            emMsgBean.shareInfoBean.coverImg = cardInfoBean.avatar;
        }
        emMsgBean.shareInfoBean.distance = cardInfoBean.distance;
        emMsgBean.shareInfoBean.shareContent = cardInfoBean.content;
        emMsgBean.shareInfoBean.tags = cardInfoBean.tags;
        emMsgBean.shareInfoBean.targetAvatar = cardInfoBean.avatar;
        emMsgBean.shareInfoBean.targetNick = cardInfoBean.nick;
        emMsgBean.shareInfoBean.type = cardInfoBean.type;

        // Serialized only after every ShareInfoBean field is set; a field assigned after this line
        // would be missing from the stored JSON.
        emMsgBean.setShareInfo(GsonUtils.getInstance().generateJson(emMsgBean.shareInfoBean));
        emMsgBean.setConversationId("111");
        return emMsgBean;
    }


    /**
     * 构建分享卡片信息
     */
    public static UserChatDetailBean cardItem(RecommendShareBean.RecommendBean cardInfoBean) {
        // Same layout as the DiscoverItem version, but content, id, time, type and images come
        // from the nested share object.
        UserChatDetailBean emMsgBean = new UserChatDetailBean();
        emMsgBean.setTargetUserId(Long.valueOf(cardInfoBean.userId));
        emMsgBean.setContentType(ChatConfigs.TYPE_MSG_CARD);
        emMsgBean.setContent(cardInfoBean.share.content); // 分享的消息
        emMsgBean.setWhoSend(2);
        emMsgBean.setMsgStatus(ChatConfigs.MSG_STATUS_SUCCESS);

        // 参数定义
        emMsgBean.setShareId(Long.valueOf(cardInfoBean.share.shareId));
        emMsgBean.setShareUid(emMsgBean.getTargetUserId());
        emMsgBean.setMsgTime(cardInfoBean.share.addTime * 1000L);
        emMsgBean.setNick(cardInfoBean.nick);
        emMsgBean.setAvatar(cardInfoBean.avatar);


        emMsgBean.shareInfoBean = new ShareInfoBean();
        // 默认的封面图为头像
        if (cardInfoBean.share.shareImages != null && cardInfoBean.share.shareImages.size() > 0) {
            // Images here are plain strings, so the first entry is used directly.
            emMsgBean.shareInfoBean.coverImg = cardInfoBean.share.shareImages.get(0);
        } else if (cardInfoBean.share.type == 3 && cardInfoBean.share.coverImg != null) {
            emMsgBean.shareInfoBean.coverImg = cardInfoBean.share.coverImg;
        } else {
            emMsgBean.shareInfoBean.coverImg = cardInfoBean.avatar;
        }
        emMsgBean.shareInfoBean.distance = cardInfoBean.distance;
        emMsgBean.shareInfoBean.shareContent = cardInfoBean.share.content;
        emMsgBean.shareInfoBean.tags = cardInfoBean.tags;
        emMsgBean.shareInfoBean.targetAvatar = cardInfoBean.avatar;
        emMsgBean.shareInfoBean.targetNick = cardInfoBean.nick;
        emMsgBean.shareInfoBean.type = cardInfoBean.share.type;

        emMsgBean.setShareInfo(GsonUtils.getInstance().generateJson(emMsgBean.shareInfoBean));
        emMsgBean.setConversationId("111");
        return emMsgBean;
    }


    /**
     * 构建分享卡片信息
     */
    public static UserChatDetailBean cardItem(SingleDynamicBean cardInfoBean) {
        // Same steps as the DiscoverItem version, except that shareId is parsed with Long.valueOf
        // rather than cast.
        UserChatDetailBean emMsgBean = new UserChatDetailBean();
        emMsgBean.setTargetUserId(Long.valueOf(cardInfoBean.userId));
        emMsgBean.setContentType(ChatConfigs.TYPE_MSG_CARD);
        emMsgBean.setContent(cardInfoBean.content); // 分享的消息
        emMsgBean.setWhoSend(2);
        emMsgBean.setMsgStatus(ChatConfigs.MSG_STATUS_SUCCESS);

        // 参数定义
        emMsgBean.setShareId(Long.valueOf(cardInfoBean.shareId));
        emMsgBean.setShareUid(emMsgBean.getTargetUserId());
        emMsgBean.setMsgTime(cardInfoBean.addTime * 1000L);
        emMsgBean.setNick(cardInfoBean.nick);
        emMsgBean.setAvatar(cardInfoBean.avatar);


        emMsgBean.shareInfoBean = new ShareInfoBean();
        // 默认的封面图为头像
        if (cardInfoBean.shareImages != null && cardInfoBean.shareImages.size() > 0) {
            // Takes the first image's big version, where the DiscoverItem version takes the small
            // one.
            emMsgBean.shareInfoBean.coverImg = cardInfoBean.shareImages.get(0).bigImage;
        } else if (cardInfoBean.type == 3 && cardInfoBean.shareVideo.coverImg != null) {
            emMsgBean.shareInfoBean.coverImg = cardInfoBean.shareVideo.coverImg;
        } else {
            emMsgBean.shareInfoBean.coverImg = cardInfoBean.avatar;
        }
        emMsgBean.shareInfoBean.distance = cardInfoBean.distance;
        emMsgBean.shareInfoBean.shareContent = cardInfoBean.content;
        emMsgBean.shareInfoBean.tags = cardInfoBean.tags;
        emMsgBean.shareInfoBean.targetAvatar = cardInfoBean.avatar;
        emMsgBean.shareInfoBean.targetNick = cardInfoBean.nick;
        emMsgBean.shareInfoBean.type = cardInfoBean.type;

        emMsgBean.setShareInfo(GsonUtils.getInstance().generateJson(emMsgBean.shareInfoBean));
        emMsgBean.setConversationId("111");
        return emMsgBean;
    }

    /**
     * 构建分享互动的卡片信息
     */
    public static UserChatDetailBean cardDynamicItem(CardDataBean.CardDataItem cardInfoBean) {
        // Same as the other card builders, except that the cover image is copied from
        // share.coverImg with no fallback to images or avatar.
        UserChatDetailBean emMsgBean = new UserChatDetailBean();
        emMsgBean.setTargetUserId(Long.valueOf(cardInfoBean.userId));
        emMsgBean.setContentType(ChatConfigs.TYPE_MSG_CARD);
        emMsgBean.setContent(cardInfoBean.share.content); // 分享的消息
        emMsgBean.setWhoSend(2);
        emMsgBean.setMsgStatus(ChatConfigs.MSG_STATUS_SUCCESS);

        // 参数定义
        emMsgBean.setShareId(Long.valueOf(cardInfoBean.share.shareId));
        emMsgBean.setShareUid(emMsgBean.getTargetUserId());
        emMsgBean.setMsgTime(cardInfoBean.share.addTime * 1000L);
        emMsgBean.setNick(cardInfoBean.nick);
        emMsgBean.setAvatar(cardInfoBean.avatar);


        emMsgBean.shareInfoBean = new ShareInfoBean();
        emMsgBean.shareInfoBean.coverImg = cardInfoBean.share.coverImg;
        emMsgBean.shareInfoBean.distance = cardInfoBean.distance;
        emMsgBean.shareInfoBean.shareContent = cardInfoBean.share.content;
        emMsgBean.shareInfoBean.tags = cardInfoBean.tags;
        emMsgBean.shareInfoBean.targetAvatar = cardInfoBean.avatar;
        emMsgBean.shareInfoBean.targetNick = cardInfoBean.nick;
        emMsgBean.shareInfoBean.type = cardInfoBean.share.type;

        emMsgBean.setShareInfo(GsonUtils.getInstance().generateJson(emMsgBean.shareInfoBean));
        emMsgBean.setConversationId("111");
        return emMsgBean;
    }


    /**
     * 给bean加入一些公用的信息
     */
    public static void setCommonParams(UserChatDetailBean bean) {
        // Sender marker 1 is the default; group and report notices reset it to 0 after this call.
        bean.setWhoSend(1);
        // 判断网络，设置默认的消息状态
        if (NetUtils.checkNetWork(MaApplication.getGloablContext())) {
            bean.setMsgStatus(ChatConfigs.MSG_STATUS_SENDING);
        } else {
            bean.setMsgStatus(-1);
        }
        // Target, group, share id and share uid are read from ChatManager at call time, so the
        // message belongs to whatever conversation it holds at that moment.
        bean.setTargetUserId(ChatManager.getInstance().getTargetUid());
        bean.setAvatar(UserInfoManager.getInstance().getUserInforBean().basicInfo.avatar);
        bean.setNick(UserInfoManager.getInstance().getUserInforBean().basicInfo.nick);
        bean.setGroupId(ChatManager.getInstance().getGroupId());

        // 其他信息
        bean.setMsgId(UUID.randomUUID().toString());
        bean.setMsgTime(System.currentTimeMillis());
        bean.setShareId(ChatManager.getInstance().getShareId());
        bean.setShareUid(ChatManager.getInstance().getShareUid());
        bean.setConversationId("111");

    }
}
