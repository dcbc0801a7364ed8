package com.zz.microanswer.core.message.bean;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

/**
 * Reply of emoji/getMyEmoji: the face packages and the user's own collected faces.
 */
public class EmojiDataBean extends ResultBean<EmojiDataBean> {
    public ArrayList<PlatEmojiBean> platEmoji;
    public ArrayList<UserEmojiBean> userEmoji;
}
