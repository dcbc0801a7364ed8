package com.zz.microanswer.core.user.album;

import android.view.View;

import com.zz.microanswer.recyclerview.BaseItemHolder;

/**
 * 相册网格末尾的 "加载更多" 格子 (item_album_more). 滚到底部时 AlbumActivity 请求下一页, 格子只作提示.
 */
public class AlbumMoreItemHolder extends BaseItemHolder {

    public AlbumMoreItemHolder(View itemView) {
        super(itemView);
    }
}
