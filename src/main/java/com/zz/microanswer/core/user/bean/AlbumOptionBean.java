package com.zz.microanswer.core.user.bean;

/**
 * 相册操作事件, 经 EventBus 发给 UserFragment; type 为 UserFragment.TYPE_OPEN_ALBUM 时打开相册选图.
 */
public class AlbumOptionBean {
    public int type;
}
