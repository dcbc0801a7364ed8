package com.zz.microanswer.core.message.bean;

import com.zz.microanswer.http.bean.ResultBean;

/**
 * Reply of emoji/addEmoji: the id the server gave the collected face.
 */
public class CollectEmojiBean extends ResultBean<CollectEmojiBean> {
    public String id;
}
