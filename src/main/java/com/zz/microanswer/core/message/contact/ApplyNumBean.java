package com.zz.microanswer.core.message.contact;

import com.zz.microanswer.http.bean.ResultBean;

/**
 * Reply of friend/applyCount: how many grant requests wait for an answer.
 */
public class ApplyNumBean extends ResultBean<ApplyNumBean> {
    public int count;
}
