/*
 * Response with a page count and a list of GameInfoBean entries; list has no initializer and stays
 * null unless filled.
 */
package com.zz.microanswer.core.discover.bean;

import com.zz.microanswer.core.message.game.GameInfoBean;
import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

public class MiniGameListBean extends ResultBean<MiniGameListBean> {

    public int totalPage;
    public ArrayList<GameInfoBean> list;
}
