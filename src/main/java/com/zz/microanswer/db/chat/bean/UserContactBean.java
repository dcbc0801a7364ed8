/*
 * Holds one contact row. The same shape serves the user's friends and the members of each group,
 * told apart only by groupId, so one person can appear as several rows that share a uid.
 */
package com.zz.microanswer.db.chat.bean;

/**
 * @Desc: 联系人的数据库bean，groupId 为 "" 时是自己的好友，否则是该群的成员
 */
public class UserContactBean {

    /**
     * @Desc: 数据库id主键
     */
    private Long id;

    /**
     * @Desc: 用户id
     */
    private Long uid;

    /**
     * @Desc: 昵称
     */
    private String nick;

    /**
     * @Desc: 头像
     */
    private String avatar;

    /**
     * @Desc: 首字母
     */
    private String letter;

    /**
     * @Desc: 备注名
     */
    private String remarkName;

    /**
     * @Desc: 昵称的拼音，供搜索
     */
    private String signature;

    /**
     * @Desc: 是否好友 1 是 0 否
     */
    private Integer isFriend;

    /**
     * @Desc: 所在群id
     */
    private String groupId;

    /**
     * Not stored: when the bean is posted, 1 followed, -1 unfollowed, -100 only changed.
     */
    public int attention;

    /**
     * Leaves every field null and attention at 0.
     */
    public UserContactBean() {
    }

    /**
     * Sets the nine stored fields. attention is not a parameter and starts at 0, which matches
     * none of the three values its note lists.
     */
    public UserContactBean(Long id, Long uid, String nick, String avatar, String letter,
                           String remarkName, String signature, Integer isFriend, String groupId) {
        this.id = id;
        this.uid = uid;
        this.nick = nick;
        this.avatar = avatar;
        this.letter = letter;
        this.remarkName = remarkName;
        this.signature = signature;
        this.isFriend = isFriend;
        this.groupId = groupId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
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

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * This is an Integer, not an int, so it may be null. Comparing it with 1 then unboxes it and
     * throws.
     */
    public Integer getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(Integer isFriend) {
        this.isFriend = isFriend;
    }

    /**
     * Per the class note, an empty string, not null, marks a friend row. A null groupId is
     * therefore neither case, and a check that only calls isEmpty() throws on it.
     */
    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
