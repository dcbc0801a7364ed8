/*
 * Holds the details of one group as a plain bean: identity, display text, member counts,
 * membership and do-not-disturb flags, plus member data kept as a json string in ext. Every field
 * is boxed, so any of them may be null, and callers must check before unboxing. The bean does no
 * validation or parsing of its own.
 */
package com.zz.microanswer.db.chat.bean;

/**
 * @Desc: 群详情的数据库bean
 */
public class GroupDetailBean {

    /**
     * @Desc: 数据库id主键
     */
    private Long id;

    /**
     * @Desc: 群id
     */
    private String groupId;

    /**
     * @Desc: 群名称
     */
    private String name;

    /**
     * @Desc: 群头像
     */
    private String groupAvatar;

    /**
     * @Desc: 群主题
     */
    private String groupTheme;

    /**
     * @Desc: 群描述
     */
    private String description;

    /**
     * @Desc: 群类型
     */
    private Integer groupType;

    /**
     * @Desc: 群成员数
     */
    private Integer count;

    /**
     * @Desc: 群成员上限
     */
    private Integer maxCount;

    /**
     * @Desc: 是否已加入该群
     */
    private Boolean isJoinGroup;

    /**
     * @Desc: 消息免打扰 1 是 0 否
     */
    private Integer isNotDisturb;

    /**
     * @Desc: 群成员信息的json
     */
    private String ext;

    /**
     * Leaves all twelve fields null.
     */
    public GroupDetailBean() {
    }

    /**
     * Takes all twelve fields in declaration order. The five Strings from groupId to description
     * sit side by side, so swapped arguments compile without complaint.
     */
    public GroupDetailBean(Long id, String groupId, String name, String groupAvatar,
                           String groupTheme, String description, Integer groupType, Integer count,
                           Integer maxCount, Boolean isJoinGroup, Integer isNotDisturb, String ext) {
        this.id = id;
        this.groupId = groupId;
        this.name = name;
        this.groupAvatar = groupAvatar;
        this.groupTheme = groupTheme;
        this.description = description;
        this.groupType = groupType;
        this.count = count;
        this.maxCount = maxCount;
        this.isJoinGroup = isJoinGroup;
        this.isNotDisturb = isNotDisturb;
        this.ext = ext;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public String getGroupTheme() {
        return groupTheme;
    }

    public void setGroupTheme(String groupTheme) {
        this.groupTheme = groupTheme;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getGroupType() {
        return groupType;
    }

    public void setGroupType(Integer groupType) {
        this.groupType = groupType;
    }

    /**
     * count and maxCount are separate Integers. Any arithmetic or comparison between them unboxes
     * both and throws NullPointerException if either is null.
     */
    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(Integer maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * Returns a Boolean, not a boolean. Using it directly in an if statement unboxes it and throws
     * NullPointerException when it is null.
     */
    public Boolean getIsJoinGroup() {
        return isJoinGroup;
    }

    public void setIsJoinGroup(Boolean isJoinGroup) {
        this.isJoinGroup = isJoinGroup;
    }

    /**
     * This flag is the Integer 1 or 0 per its field note, not a Boolean, so unlike isJoinGroup it
     * needs a numeric comparison, which also unboxes.
     */
    public Integer getIsNotDisturb() {
        return isNotDisturb;
    }

    public void setIsNotDisturb(Integer isNotDisturb) {
        this.isNotDisturb = isNotDisturb;
    }

    /**
     * Returns the raw member json. The bean never parses it, so a change to its shape shows up
     * only where it is read.
     */
    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
