/*
 * Holds one page of album images from a ResultBean response. Each Album is Parcelable, so it can
 * travel inside an Android Parcel, and its seven fields are written and read back in one fixed
 * order.
 */
package com.zz.microanswer.core.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

/**
 * 相册的一页图片 (加载, 上传和删除的返回).
 */
public class UserAlbumBean extends ResultBean<UserAlbumBean> {

    public ArrayList<Album> albums = new ArrayList<>();

    /**
     * statu: 0 普通, 1 可选, -1 已选中待删除, 100 作为封面发出. imgIndex 是加载时的顺序,
     * index / changeIndex 是 MyPhotoAdapter 记录的原位置与当前位置.
     */
    public static class Album implements Parcelable {
        public String id;
        public String smallImage;
        public String bigImage;
        public int imgIndex;
        public int statu;
        public int index;
        public int changeIndex;

        public Album() {
        }

        /**
         * Reads the fields in the exact order writeToParcel writes them: three strings, then four
         * ints. Reordering either side would silently swap values such as statu and index.
         */
        protected Album(Parcel in) {
            id = in.readString();
            smallImage = in.readString();
            bigImage = in.readString();
            imgIndex = in.readInt();
            statu = in.readInt();
            index = in.readInt();
            changeIndex = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(smallImage);
            dest.writeString(bigImage);
            dest.writeInt(imgIndex);
            dest.writeInt(statu);
            dest.writeInt(index);
            dest.writeInt(changeIndex);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The Parcelable mechanism looks this Creator up by name to rebuild single Album objects
         * and arrays from a Parcel.
         */
        public static final Creator<Album> CREATOR = new Creator<Album>() {
            @Override
            public Album createFromParcel(Parcel in) {
                return new Album(in);
            }

            @Override
            public Album[] newArray(int size) {
                return new Album[size];
            }
        };
    }
}
