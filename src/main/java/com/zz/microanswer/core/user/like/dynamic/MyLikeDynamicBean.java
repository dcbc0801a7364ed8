/*
 * Response model for one page of liked posts. messages holds the rows, and each LikeDynamic
 * carries a share id opened on tap, the first image, a praise count, a recommended flag and a
 * type.
 */
package com.zz.microanswer.core.user.like.dynamic;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class MyLikeDynamicBean extends ResultBean<MyLikeDynamicBean> {

    public ArrayList<LikeDynamic> messages;

    public static class LikeDynamic {
        public String msgId;
        public String shareId;
        public String firstImage;
        public int isRecmd;
        public int type;// 3:推荐
        public int praiseCount;
    }
}
