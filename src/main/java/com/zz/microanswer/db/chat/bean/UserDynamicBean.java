/*
 * Holds one user post: its type, content and time, the publish type, the background music URL and
 * id, and the original and music volume levels. The constructors and accessors store each value as
 * given, with no checks. The public discoverBean is not a constructor argument and is not reached
 * through any accessor, so it stays null until assigned directly.
 */
package com.zz.microanswer.db.chat.bean;

import com.zz.microanswer.core.discover.bean.DiscoverBean;

/**
 * @Desc: 用户动态的数据库bean
 */
public class UserDynamicBean {


    /**
     * @Desc: 数据库id主键
     */
    private Long id;

    /**
     * @Desc: 动态类型
     */
    private Integer type;

    /**
     * @Desc: 动态内容
     */
    private String content;

    /**
     * @Desc: 动态时间
     */
    private Long time;

    /**
     * Not among the constructor arguments, so a bean built from stored values has this null until
     * code attaches it.
     */
    public DiscoverBean discoverBean;

    /**
     * @Desc: 发布动态的动态类型
     */
    private Integer publishType;

    /**
     * @Desc: 动态所绑定的音乐地址
     */
    private String bgmUrl;

    /**
     * @Desc: 动态所绑定的音乐id
     */
    private String bgmId;

    /**
     * @Desc: 动态原音大小
     */
    private Float originVol;

    /**
     * @Desc: 动态背景音乐大小
     */
    private Float bgmVol;


    public UserDynamicBean() {
    }

    public UserDynamicBean(Long id) {
        this.id = id;
    }

    /**
     * The nine arguments map in order onto the private fields; discoverBean is left null.
     */
    public UserDynamicBean(Long id, Integer type, String content,
                           Long time, Integer publishType, String bgmUrl, String bgmId, Float originVol, Float bgmVol) {
        this.id = id;
        this.type = type;
        this.content = content;
        this.time = time;
        this.publishType = publishType;
        this.bgmUrl = bgmUrl;
        this.bgmId = bgmId;
        this.originVol = originVol;
        this.bgmVol = bgmVol;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Integer getPublishType() {
        return publishType;
    }

    public void setPublishType(Integer publishType) {
        this.publishType = publishType;
    }

    public String getBgmUrl() {
        return bgmUrl;
    }

    public void setBgmUrl(String bgmUrl) {
        this.bgmUrl = bgmUrl;
    }

    public String getBgmId() {
        return bgmId;
    }

    public void setBgmId(String bgmId) {
        this.bgmId = bgmId;
    }

    /**
     * Boxed, so it may be null; unboxing into a float for a volume value must handle that case,
     * and no range is enforced here.
     */
    public Float getOriginVol() {
        return originVol;
    }

    public void setOriginVol(Float originVol) {
        this.originVol = originVol;
    }

    public Float getBgmVol() {
        return bgmVol;
    }

    public void setBgmVol(Float bgmVol) {
        this.bgmVol = bgmVol;
    }
}
