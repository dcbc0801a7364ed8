package com.zz.microanswer.core.user.userInfo;

/**
 * PhotosView 拖动相册格子时回调给格子的 holder: 被拿起时 itemSelected, 放下或被换位时 itemClear.
 */
public interface PhotoItemInterface {

    void itemSelected(int position);

    void itemClear(int position);
}
