/*
 * Carries one game's id, name, texts, image and share links, and lets it travel between components
 * as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in exactly the
 * same order. CREATOR is the entry Android uses to rebuild single instances and arrays.
 */
package com.zz.microanswer.core.message.game;

import android.os.Parcel;
import android.os.Parcelable;

public class GameInfoBean implements Parcelable {
    public int gameId;
    public String coverImgUrl;
    public  String rankUrl;
    public  String name;
    public  String title;
    public  String description;
    public  String imgUrl;
    public  String shareLink;

    public GameInfoBean() {
    }

    /**
     * Reads in write order, with title before name. Changing the order on only one side would swap
     * the two values after a round trip.
     */
    protected GameInfoBean(Parcel in) {
        gameId = in.readInt();
        coverImgUrl = in.readString();
        rankUrl = in.readString();
        title = in.readString();
        name = in.readString();
        description = in.readString();
        imgUrl = in.readString();
        shareLink = in.readString();
    }

    @Override
    public String toString() {
        return "GameInfoBean{" +
                "gameId=" + gameId +
                ", coverImgUrl='" + coverImgUrl + '\'' +
                ", rankUrl='" + rankUrl + '\'' +
                ", name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", shareLink='" + shareLink + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gameId);
        dest.writeString(coverImgUrl);
        dest.writeString(rankUrl);
        dest.writeString(title);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(imgUrl);
        dest.writeString(shareLink);
    }

    public static final Creator<GameInfoBean> CREATOR = new Creator<GameInfoBean>() {
        @Override
        public GameInfoBean createFromParcel(Parcel in) {
            return new GameInfoBean(in);
        }

        @Override
        public GameInfoBean[] newArray(int size) {
            return new GameInfoBean[size];
        }
    };
}
