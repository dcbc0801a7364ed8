/*
 * Carries one chat message: who sent it, its type, content, time, status, id, conversation or
 * group, and sender nick and avatar, kept in private fields behind accessors and filled by the
 * full constructor. Beside these sit public fields for data taken from or prepared for the
 * content, such as coordinates, display text, media paths and sizes, parsed game, activity, share
 * and report beans, mention list and retry count. No constructor sets those public fields, so each
 * starts at its Java default (false, 0, 0.0 or null) until code assigns it.
 */
package com.zz.microanswer.db.chat.bean;

import android.text.SpannableString;

import com.zz.microanswer.core.message.bean.ActivityContentInfoBean;
import com.zz.microanswer.core.message.bean.ReportBean;
import com.zz.microanswer.core.message.game.GameInfoBean;

/**
 * @Desc: 目标联系人会话详情的数据库bean
 */
public class UserChatDetailBean {

    /**
     * @Desc: 数据库id主键
     */
    private Long id;

    /**
     * Set to false explicitly, which is also the default for a boolean field, so a new message
     * starts with this flag cleared.
     */
    public boolean upload = false;

    /**
     * @Desc: 消息发出方
     */
    private Integer whoSend;

    /**
     * @Desc: 目标用户id
     */
    private Long targetUserId;
    /**
     * Raw stored content; textContent below is a separate public field, so changing one leaves the
     * other as it was.
     */
    private String content;
    /**
     * Both coordinates start at 0.0, so a message at latitude 0 and longitude 0 looks the same as
     * one whose location was never filled.
     */
    public double lat;
    public double lng;

    /**
     * @Desc: 消息的真实内容，可能是文本，也可能是url
     */
    public CharSequence textContent;

    /**
     * @Desc: 消息类型
     */
    private Integer contentType;

    /**
     * @Desc: 大图路径
     */
    public String bigImg;

    /**
     * @Desc: 消息发送时间
     */
    private Long msgTime;

    /**
     * @Desc: 消息状态
     */
    private Integer msgStatus;

    /**
     * @Desc: 消息id
     */
    private String msgId;

    /**
     * @Desc: 关联的分享id
     */
    private Long shareId;

    /**
     * @Desc: 关联的分享用户id
     */
    private Long shareUid;

    /**
     * @Desc: 语音时长
     */
    private Integer audioTime;

    /**
     * @Desc: 消息所属会话id
     */
    private String conversationId;

    /**
     * @Desc: 分享信息
     */
    private String shareInfo;

    /**
     * @Desc: 群id
     */
    private String groupId;

    /**
     * @Desc: 发件人昵称
     */
    private String nick;

    /**
     * @Desc: 发件人头像
     */
    private String avatar;

    public ReportBean reportBean;
    public String thumbPath;

    public String videoPath;
    public int videoTime;

    /**
     * A styled copy for display; it is not set from content or textContent, so it stays null until
     * some code builds it.
     */
    public SpannableString spannableString;

    public GameInfoBean gameInfo;

    /**
     * Both start at 0 until assigned, so any aspect ratio computed from them needs a zero check on
     * imgHeight first.
     */
    public int imgWidth;
    public int imgHeight;

    /**
     * Null, not empty, until assigned, so code that loops over it must check for null first.
     */
    public String[] atArray;

    public ActivityContentInfoBean contentInfo;

    public ShareInfoBean shareInfoBean;

    //群成员
    public String members;

    //重试次数
    public int retryTimes;

    //位置
    public String mapName;

    public UserChatDetailBean() {
    }

    /**
     * Only the key is set; every other field stays null or default.
     */
    public UserChatDetailBean(Long id) {
        this.id = id;

    }

    /**
     * The sixteen arguments fill the private fields in the same order; none of the public fields
     * is touched here.
     */
    public UserChatDetailBean(Long id, Integer whoSend, Long targetUserId, String content,
                              Integer contentType, Long msgTime, Integer msgStatus, String msgId,
                              Long shareId, Long shareUid, Integer audioTime, String conversationId,
                              String shareInfo, String groupId, String nick, String avatar) {
        this.id = id;
        this.whoSend = whoSend;
        this.targetUserId = targetUserId;
        this.content = content;
        this.contentType = contentType;
        this.msgTime = msgTime;
        this.msgStatus = msgStatus;
        this.msgId = msgId;
        this.shareId = shareId;
        this.shareUid = shareUid;
        this.audioTime = audioTime;
        this.conversationId = conversationId;
        this.shareInfo = shareInfo;
        this.groupId = groupId;
        this.nick = nick;
        this.avatar = avatar;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getWhoSend() {
        return whoSend;
    }

    public void setWhoSend(Integer whoSend) {
        this.whoSend = whoSend;
    }

    public Long getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(Long targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getContentType() {
        return contentType;
    }

    public void setContentType(Integer contentType) {
        this.contentType = contentType;
    }

    public Long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(Long msgTime) {
        this.msgTime = msgTime;
    }

    /**
     * Boxed and null until set, so a switch on the unboxed value throws NullPointerException for a
     * message with no status.
     */
    public Integer getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(Integer msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Long getShareId() {
        return shareId;
    }

    public void setShareId(Long shareId) {
        this.shareId = shareId;
    }

    public Long getShareUid() {
        return shareUid;
    }

    public void setShareUid(Long shareUid) {
        this.shareUid = shareUid;
    }

    public Integer getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(Integer audioTime) {
        this.audioTime = audioTime;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(String shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
