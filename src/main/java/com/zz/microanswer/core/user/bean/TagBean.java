/*
 * Holds the labels list of a ResultBean response; each TagItem carries an id, a display name and a
 * selected flag.
 */
package com.zz.microanswer.core.user.bean;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

/**
 * userInfo/userLabels 的返回: 可选的个性标签, selected 为 1 表示已选.
 */
public class TagBean extends ResultBean<TagBean> {

    public ArrayList<TagItem> labels = new ArrayList<>();

    public static class TagItem {
        public String lid;
        public String labelName;
        public int selected;
    }
}
