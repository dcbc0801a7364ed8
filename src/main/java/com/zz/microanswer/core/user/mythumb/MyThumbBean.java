/*
 * Result payload for one thumb-list page, with its items in messages.
 */
package com.zz.microanswer.core.user.mythumb;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class MyThumbBean extends ResultBean<MyThumbBean>{
    public ArrayList<MyThumbItemBean> messages;
}
