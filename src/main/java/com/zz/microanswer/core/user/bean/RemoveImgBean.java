package com.zz.microanswer.core.user.bean;

/**
 * 大图页删除相册图片的事件, 经 EventBus 发给 MyPhotoAdapter, 以图片地址匹配相册.
 */
public class RemoveImgBean {
    public String url;
}
