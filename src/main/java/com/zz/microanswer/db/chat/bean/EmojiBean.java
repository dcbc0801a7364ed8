/*
 * Holds one EMOJI_BEAN row. The same shape serves both emoji packs and the single emojis inside
 * them: type tells them apart, and parentId ties each single emoji to its pack. Boxed fields let
 * an unset column stay null, while count is a primitive and so always has a value, 0 by default.
 * EmojiBeanDao copies these fields to and from the table.
 */
package com.zz.microanswer.db.chat.bean;

/**
 * @Desc: 表情的数据库bean：表情包（父表情）或单个表情（子表情）
 */
public class EmojiBean {

    /**
     * @Desc: 数据库id主键
     */
    private Long id;

    /**
     * @Desc: 类型 1 父表情 3 子表情
     */
    private Integer type;

    /**
     * @Desc: 所属表情包id，父表情为自己的id
     */
    private String parentId;

    /**
     * @Desc: 服务端的表情id
     */
    private String faceId;

    /**
     * @Desc: 标题
     */
    private String title;

    /**
     * @Desc: 封面或本地图片路径
     */
    private String firstImage;

    /**
     * @Desc: 下载地址
     */
    private String link;

    /**
     * @Desc: 表情包的地址前缀
     */
    private String pathUrl;

    /**
     * @Desc: 在表情栏中的位置
     */
    private Integer position;

    /**
     * @Desc: 页数
     */
    private int count;

    /**
     * @Desc: 下载状态 1 已下载 0 下载中 -1 未下载
     */
    private Integer download;

    /**
     * @Desc: 时间
     */
    private Long time;

    /**
     * Not stored: tells the receivers of a posted bean which event it is.
     */
    public int eventStatus;

    /**
     * Leaves every stored field null and count at 0. eventStatus also starts at 0.
     */
    public EmojiBean() {
    }

    /**
     * Parameters follow the EMOJI_BEAN column order, which EmojiBeanDao.readEntity passes by
     * position. Six Strings sit in a row, so a swapped pair still compiles and silently mixes
     * columns.
     */
    public EmojiBean(Long id, Integer type, String parentId, String faceId, String title,
                     String firstImage, String link, String pathUrl, Integer position, int count,
                     Integer download, Long time) {
        this.id = id;
        this.type = type;
        this.parentId = parentId;
        this.faceId = faceId;
        this.title = title;
        this.firstImage = firstImage;
        this.link = link;
        this.pathUrl = pathUrl;
        this.position = position;
        this.count = count;
        this.download = download;
        this.time = time;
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

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFirstImage() {
        return firstImage;
    }

    public void setFirstImage(String firstImage) {
        this.firstImage = firstImage;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPathUrl() {
        return pathUrl;
    }

    public void setPathUrl(String pathUrl) {
        this.pathUrl = pathUrl;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    /**
     * Returns the primitive, so unlike the other numeric getters it never yields null.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * May return null. Comparing it with an int unboxes it and throws NullPointerException when
     * the column was NULL.
     */
    public Integer getDownload() {
        return download;
    }

    public void setDownload(Integer download) {
        this.download = download;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
