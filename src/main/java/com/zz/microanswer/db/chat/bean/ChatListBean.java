/*
 * Holds one row of the chat session list: the peer or group, the latest message text and time, the
 * unread count, and the linked share, conversation and group identifiers. All state lives in the
 * fields, and the constructors and accessors store and return values as given, with no checks or
 * conversion, so null is kept as null. ChatListBeanDao, which DaoSession registers for this class,
 * is the DAO that reads and writes it. msgState is a public int outside the accessor set and
 * outside the full constructor, so it stays 0 until assigned directly.
 */
package com.zz.microanswer.db.chat.bean;

/**
 * @Desc: 聊天列表会话的数据库bean
 */
public class ChatListBean {

    /**
     * @Desc: 数据库id主键
     */
    private Long id;

    /**
     * @Desc: 会话类型 单聊 群聊
     */
    private Integer type;

    /**
     * @Desc: 头像
     */
    private String avatar;

    /**
     * @Desc: 昵称
     */
    private String nick;

    /**
     * @Desc: 会话消息内容
     */
    private String lastContent;

    /**
     * @Desc: 会话上次时间
     */
    private Long lastTime;

    /**
     * @Desc: 目标用户id
     */
    private Long targetUserId;

    /**
     * @Desc: 会话人数
     */
    private Integer chatNum;

    /**
     * @Desc: 动态描述
     */
    private String dynamic;

    /**
     * @Desc: 动态时间
     */
    private Long dynamicTime;

    /**
     * @Desc: 未读消息数量
     */
    private Integer unReadCount;

    /**
     * @Desc: 关联的分享id
     */
    private Long shareId;

    /**
     * @Desc: 关联的分享用户id
     */
    private Long shareUid;

    /**
     * @Desc: 与该联系人的会话id
     */
    private String conversationId;

    /**
     * @Desc: 群id
     */
    private String groupId;

    /**
     * @Desc: 消息的状态
     */
    public int msgState;


    /**
     * Leaves every boxed field null and msgState at 0, so callers fill it through the setters.
     */
    public ChatListBean() {
    }

    /**
     * Sets only the key; the other fields stay null, which suits a lookup or delete by id.
     */
    public ChatListBean(Long id) {
        this.id = id;
    }

    /**
     * Arguments map one to one, in order, onto the fields; msgState is not a parameter and keeps
     * its default of 0.
     */
    public ChatListBean(Long id, Integer type, String avatar, String nick,
                        String lastContent, Long lastTime, Long targetUserId,
                        Integer chatNum, String dynamic, Long dynamicTime, Integer unReadCount, Long shareId,
                        Long shareUid, String conversationId, String groupId) {
        this.id = id;
        this.type = type;
        this.avatar = avatar;
        this.nick = nick;
        this.lastContent = lastContent;
        this.lastTime = lastTime;
        this.targetUserId = targetUserId;
        this.chatNum = chatNum;
        this.dynamic = dynamic;
        this.dynamicTime = dynamicTime;
        this.unReadCount = unReadCount;
        this.shareId = shareId;
        this.shareUid = shareUid;
        this.conversationId = conversationId;
        this.groupId = groupId;
    }

    /**
     * Null until a key is assigned, so an unsaved row can be told apart from a stored one.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns the boxed value, so unboxing into an int throws NullPointerException if no type was
     * ever set.
     */
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getLastContent() {
        return lastContent;
    }

    public void setLastContent(String lastContent) {
        this.lastContent = lastContent;
    }

    public Long getLastTime() {
        return lastTime;
    }

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }

    public Long getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(Long targetUserId) {
        this.targetUserId = targetUserId;
    }

    public Integer getChatNum() {
        return chatNum;
    }

    public void setChatNum(Integer chatNum) {
        this.chatNum = chatNum;
    }

    public String getDynamic() {
        return dynamic;
    }

    public void setDynamic(String dynamic) {
        this.dynamic = dynamic;
    }

    public Long getDynamicTime() {
        return dynamicTime;
    }

    public void setDynamicTime(Long dynamicTime) {
        this.dynamicTime = dynamicTime;
    }

    /**
     * Null unless set; code that adds to the count must treat null as its own case before
     * unboxing.
     */
    public Integer getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(Integer unReadCount) {
        this.unReadCount = unReadCount;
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

    /**
     * A String, unlike the numeric ids, so it is compared with equals rather than as a number.
     */
    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
