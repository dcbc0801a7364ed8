/*
 * Result payload listing emoji packages for a store; each package can pass between Android
 * components as a Parcelable.
 */
package com.zz.microanswer.core.message.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.List;

public class FaceStoreBean extends ResultBean<FaceStoreBean>{

    public List<EmojiPackagesBean> emoji_packages;

    public static class EmojiPackagesBean implements Parcelable {

        public String id;
        public String title;
        public String desc;
        public String coverImage;
        public int isDownload;
        public String link;
        public String pathUrl;
        public boolean isUnzipFile; // 是否解压后处理的
        public int progress;

        /**
         * No file descriptors are written, so this returns 0.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes id, title, desc, coverImage, isDownload, link and pathUrl in that order;
         * isUnzipFile and progress are not written, so they come back as false and 0.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeString(this.desc);
            dest.writeString(this.coverImage);
            dest.writeInt(this.isDownload);
            dest.writeString(this.link);
            dest.writeString(this.pathUrl);
        }

        public EmojiPackagesBean() {
        }

        /**
         * Must read the fields in exactly the order writeToParcel writes them, so a new field has
         * to be added to both methods at the same place.
         */
        protected EmojiPackagesBean(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.desc = in.readString();
            this.coverImage = in.readString();
            this.isDownload = in.readInt();
            this.link = in.readString();
            this.pathUrl = in.readString();
        }

        /**
         * Factory Android uses to rebuild single packages and arrays of them from a Parcel.
         */
        public static final Creator<EmojiPackagesBean> CREATOR = new Creator<EmojiPackagesBean>() {
            @Override
            public EmojiPackagesBean createFromParcel(Parcel source) {
                return new EmojiPackagesBean(source);
            }

            @Override
            public EmojiPackagesBean[] newArray(int size) {
                return new EmojiPackagesBean[size];
            }
        };
    }
}
