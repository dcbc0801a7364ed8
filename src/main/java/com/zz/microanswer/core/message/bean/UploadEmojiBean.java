package com.zz.microanswer.core.message.bean;

import com.zz.microanswer.http.bean.ResultBean;

/**
 * Reply of emoji/uploadEmoji: the face's id, its url and the file extension (e.g. "gif").
 */
public class UploadEmojiBean extends ResultBean<UploadEmojiBean> {
    public String id;
    public String url;
    public String ext;
}
