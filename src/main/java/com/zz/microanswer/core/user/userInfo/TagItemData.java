/*
 * Process-wide holder for the tag list: getInstance creates it on the first call, and clear
 * empties items but keeps the instance.
 */
package com.zz.microanswer.core.user.userInfo;

import com.zz.microanswer.core.user.bean.TagBean;

import java.util.ArrayList;

/**
 * 选标签页离开时留下的标签列表 (含选中状态), 再次进入时直接使用; 资料修改页结束时清空.
 */
public class TagItemData {

    private static TagItemData instance;

    public ArrayList<TagBean.TagItem> items = new ArrayList<>();

    public static TagItemData getInstance() {
        if (instance == null) {
            instance = new TagItemData();
        }
        return instance;
    }

    public void clear() {
        items.clear();
    }
}
